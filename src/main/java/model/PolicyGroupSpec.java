package model;

/**
 * A mitigation group of the policy with the summary the app shows for it; also the row of
 * policy_groups.
 */
public class PolicyGroupSpec {
    public Long id;
    private String name;
    private String summary;

    public PolicyGroupSpec() {
    }

    public PolicyGroupSpec(Long id, String name, String summary) {
        this.id = id;
        this.name = name;
        this.summary = summary;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }
}
