package eventlist;

/**
 * Per-type event counts shown in the header of the recent events list. Type 0 counts new and
 * updated apps scanned, 2 app threats, 4 network scans, 5 network threats and 6 harmful sites
 * blocked; inspections is the number of URL inspections of the last 30 days.
 */
public class EventCounts {
    private int type0Count;
    private int type2Count;
    private int type4Count;
    private int type5Count;
    private int type6Count;
    private int inspections;

    public int getType0Count() {
        return type0Count;
    }

    public void setType0Count(int type0Count) {
        this.type0Count = type0Count;
    }

    public int getType2Count() {
        return type2Count;
    }

    public void setType2Count(int type2Count) {
        this.type2Count = type2Count;
    }

    public int getType4Count() {
        return type4Count;
    }

    public void setType4Count(int type4Count) {
        this.type4Count = type4Count;
    }

    public int getType5Count() {
        return type5Count;
    }

    public void setType5Count(int type5Count) {
        this.type5Count = type5Count;
    }

    public int getType6Count() {
        return type6Count;
    }

    public void setType6Count(int type6Count) {
        this.type6Count = type6Count;
    }

    public int getInspections() {
        return inspections;
    }

    public void setInspections(int inspections) {
        this.inspections = inspections;
    }
}
