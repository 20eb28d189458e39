package client.signage.androidapp.utils.logicalConditionsHelper;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a trigger's condition tree. A node with "conditions" combines its children with
 * "logic" ("and" or "or"); a leaf compares the stored value under "key" with "value" using
 * "operator" ("==", "!=", ">", "<", ">=", "<=").
 */
public class ConditionObject {

    @SerializedName("logic")
    private String logic;

    /**
     * Null for a leaf.
     */
    @SerializedName("conditions")
    private List<ConditionObject> conditions;

    @SerializedName("key")
    private String key;

    @SerializedName("operator")
    private String operator;

    /**
     * Gson reads a JSON string as String, a number as Double and true/false as Boolean.
     */
    @SerializedName("value")
    private Object value;

    public String getLogic() {
        return logic;
    }

    public List<ConditionObject> getConditions() {
        return conditions;
    }

    public String getKey() {
        return key;
    }

    public String getOperator() {
        return operator;
    }

    public Object getValue() {
        return value;
    }
}
