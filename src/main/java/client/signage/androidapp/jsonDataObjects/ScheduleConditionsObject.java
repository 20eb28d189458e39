/*
 * Schedule condition that adds nothing to DisplayConditionsObject and passes everything to it.
 */
package client.signage.androidapp.jsonDataObjects;

public class ScheduleConditionsObject extends DisplayConditionsObject {

    public ScheduleConditionsObject(int id, DisplayConditionConfigObject config, String type) {
        super(id, config, type);
    }

}
