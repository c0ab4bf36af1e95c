/*
 * Pairs a numeric report type id with its display name; both are given to the constructor and can
 * be replaced later through the setters.
 */
package net.quadedex.waswarewenn.ysi.entity;

public class ReportType {
    private int idReportType;
    private String reportTypeName;

    public ReportType(int idReportType, String reportTypeName) {
        this.idReportType=idReportType;
        this.reportTypeName=reportTypeName;
    }

    public int getIdReportType() {
        return idReportType;
    }

    public void setIdReportType(int idReportType) {
        this.idReportType = idReportType;
    }

    public String getReportTypeName() {
        return reportTypeName;
    }

    public void setReportTypeName(String reportTypeName) {
        this.reportTypeName = reportTypeName;
    }
}
