/** Stand-in for ksoap2's NullSoapObject: a marker for a value that is not there. */
package org.ksoap2.serialization;

public class NullSoapObject {
}
