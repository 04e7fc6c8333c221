/*
 * Holds a parsed survey list response with non-null defaults and exposes the surveys' names, in
 * list order, as a CharSequence array.
 */
package sw.viewer.utils.xml;

import java.util.ArrayList;
import java.util.List;

public class SurveysResponse {
    public String retcode = ""; // <retcode>
    public CustomError customError = new CustomError(); // <customerrormsg>
    public List<Survey> surveys = new ArrayList<>(); // <surveys list>

    public CharSequence[] getSurveysArrayList() {
        List<CharSequence> surveys_names = new ArrayList<>();
        // Expects surveys to be non-null. An empty list gives an empty array.
        for (Survey survey : surveys) {
            surveys_names.add(survey.name);
        }
        return surveys_names.toArray(new CharSequence[surveys_names.size()]);
    }
}
