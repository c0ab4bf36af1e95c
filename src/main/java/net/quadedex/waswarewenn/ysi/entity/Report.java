/*
 * Holds a question id and a report type id as a plain mutable pair, with no persistence or network
 * code of its own.
 */
package net.quadedex.waswarewenn.ysi.entity;

public class Report {
    private int questionId;
    private int reportType;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }
}
