package sysabex.material.com.materialtarzhimon.model;

/**
 * Holds one history entry: the source text, its translation and a time as a long. Each setter
 * returns this so calls can be chained, as HistoryRepository.getAll does when it builds items from
 * rows.
 */
public class HistoryItem {
    private String text;
    private String translation;
    /**
     * Stored and read back unchanged as the table's INTEGER time column.
     */
    private long time;

    public String getText() {
        return text;
    }

    public HistoryItem setText(String text) {
        this.text = text;
        return this;
    }

    public String getTranslation() {
        return translation;
    }

    public HistoryItem setTranslation(String translation) {
        this.translation = translation;
        return this;
    }

    public long getTime() {
        return time;
    }

    public HistoryItem setTime(long time) {
        this.time = time;
        return this;
    }
}
