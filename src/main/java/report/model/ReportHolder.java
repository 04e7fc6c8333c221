package report.model;

import java.util.ArrayList;
import java.util.List;

import sw.viewer.utils.xml.CustomError;
import sw.viewer.utils.xml.Department;
import sw.viewer.utils.xml.Tech;

public class ReportHolder {
    public String title = "";
    public String subtitle = "";
    public List<Department> departments = new ArrayList<>();
    public List<Tech> techs = new ArrayList<>();
    public CustomError error = new CustomError();

    public ArrayList<Department> getDepartments() {
        return (ArrayList<Department>) departments;
    };

    public ArrayList<Tech> getTechs() {
        return (ArrayList<Tech>) techs;
    };
}
