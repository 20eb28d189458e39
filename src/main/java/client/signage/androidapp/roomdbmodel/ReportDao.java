package client.signage.androidapp.roomdbmodel;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * interface for ReportEntity, all database actions are available in the implementing class
 */
public interface ReportDao {
    void insertReportEntity(ReportEntity reportEntity);

    void updateReportEntity(ReportEntity reportEntity);

    public LiveData<List<ReportEntity>> getAllReportsLiveData();

    /**
     * Returns a list that is empty when no report has this id, rather than a single entity or
     * null.
     */
    public List<ReportEntity> getReportByReportId(int id);

    int getReportsEntityCount();

    public List<ReportEntity> getNonLiveDataReportsList();

    void deleteAllReportsData();

    void deleteReportByReportId(int id);
}
