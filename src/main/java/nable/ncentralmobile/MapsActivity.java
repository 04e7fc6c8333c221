/*
 * Shows device positions on a Google map: either one location with its accuracy circle, or a
 * series of locations joined by a line. onCreate requests the map from the layout's fragment, and
 * onMapReady stores it and waits for the map to finish loading. Only then does it read the intent
 * extras and draw. A "location" extra selects the single view; otherwise a "locations" extra is
 * read.
 */
package nable.ncentralmobile;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.n_able.www.ncentral.R;

import nable.ncentralmobile.soap.objects.T_DeviceLocation;
import nable.ncentralmobile.soap.objects.T_Location;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap googleMap;

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Drawing waits for the loaded callback because newLatLngBounds without an explicit size
        // needs the map view already laid out.
        this.googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {

                if (getIntent().hasExtra("location")) {
                    T_Location displayedLocationLast = (T_Location) getIntent().getSerializableExtra("location");

                    // Coordinates and accuracy arrive as strings; a value that does not parse
                    // makes parseDouble throw NumberFormatException.
                    LatLng center = new LatLng(Double.parseDouble(displayedLocationLast.Latitude), Double.parseDouble(displayedLocationLast.Longitude));
                    MapsActivity.this.googleMap.addMarker(new MarkerOptions().position(center).title(displayedLocationLast.Lastfix));
                    // Circle radius is in metres, so an Accuracy of "25" draws a 25 m circle
                    // around the marker.
                    MapsActivity.this.googleMap.addCircle(new CircleOptions()
                            .center(center)
                            .radius(Double.parseDouble(displayedLocationLast.Accuracy))
                            .strokeColor(ContextCompat.getColor(MapsActivity.this, R.color.Gray))
                            .strokeWidth(2));
                    // Zoom level 17 is a fixed close-up view centred on the point.
                    MapsActivity.this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 17));
                } else {
                    T_DeviceLocation displayedLocations = (T_DeviceLocation) getIntent().getSerializableExtra("locations");

                    LatLngBounds.Builder bounds = new LatLngBounds.Builder();
                    PolylineOptions path = new PolylineOptions()
                            .geodesic(true)
                            .color(ContextCompat.getColor(MapsActivity.this, R.color.Gray))
                            .width(2);
                    for (T_Location location : displayedLocations.LocationData) {

                        // Entries whose fix time or either coordinate is exactly the string "0"
                        // are skipped, so "0" is dropped but "0.0" is still drawn.
                        if (!location.Lastfix.equals("0") && !location.Latitude.equals("0") && !location.Longitude.equals("0")) {
                            LatLng position = new LatLng(Double.parseDouble(location.Latitude), Double.parseDouble(location.Longitude));
                            MapsActivity.this.googleMap.addMarker(new MarkerOptions().position(position).title(location.Lastfix));
                            bounds.include(position);
                            // Points are joined in list order, and geodesic segments follow the
                            // earth's curvature between them.
                            path.add(position);
                        }
                    }
                    MapsActivity.this.googleMap.addPolyline(path);
                    // LatLngBounds.Builder.build throws when nothing was included, so the camera only
                    // moves when at least one valid point was added; 100 is the padding in pixels around the bounds.
                    if (!path.getPoints().isEmpty()) {
                        MapsActivity.this.googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }
}
