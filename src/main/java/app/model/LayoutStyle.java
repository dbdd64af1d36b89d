package app.model;

/**
 * Mutable bean of a person's profile details: gender, first and last name, children, birthplace,
 * marital status, team, residence and birth date. Most choices are stored as ints, and any meaning
 * for those numbers comes from the code that maps them, since this class holds no mapping. The
 * birth date is split into three separate Strings, with no check that they form a real date.
 */
public class LayoutStyle {

    private int gender;
    private String firstName;
    private int children;
    private int birthplace;
    private int maritalStatus;
    private String lastName;
    private int team;
    private int residence;
    /**
     * Day, month and year are independent strings; setting one never changes or validates the
     * others, so a caller must set all three for a full date.
     */
    private String birthDay;
    private String birthMonth;
    private String birthYear;

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public int getChildren() {
        return children;
    }

    public void setChildren(int children) {
        this.children = children;
    }

    public int getBirthplace() {
        return birthplace;
    }

    public void setBirthplace(int birthplace) {
        this.birthplace = birthplace;
    }

    public int getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(int maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public int getTeam() {
        return team;
    }

    public void setTeam(int team) {
        this.team = team;
    }

    public int getResidence() {
        return residence;
    }

    public void setResidence(int residence) {
        this.residence = residence;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getBirthMonth() {
        return birthMonth;
    }

    public void setBirthMonth(String birthMonth) {
        this.birthMonth = birthMonth;
    }

    public String getBirthYear() {
        return birthYear;
    }

    public void setBirthYear(String birthYear) {
        this.birthYear = birthYear;
    }
}
