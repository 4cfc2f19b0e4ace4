/*
 * Holds one row of the DELETED_AD_ENTITY table: a nullable key plus an ad's data type, title
 * texts, ad type, link and the time it was removed. DaoMaster creates and drops its table together
 * with the other two.
 */
package test.greenDAO.bean;

/**
 * Entity mapped to table "DELETED_AD_ENTITY".
 */
public class DeletedAdEntity {

    /**
     * Boxed so it can hold null, unlike the other numeric fields, which are primitives.
     */
    private Long id;
    private int data_type;
    private String title;
    private String sub_title;
    private int ad_type;
    private String ad_url;
    /**
     * A primitive long, so an instance built with the empty constructor holds 0 here until it is
     * set.
     */
    private long delete_time;

    public DeletedAdEntity() {
    }

    /**
     * Copies every argument straight into its field without checks, so null strings are kept as
     * null.
     */
    public DeletedAdEntity(Long id, int data_type, String title, String sub_title, int ad_type, String ad_url, long delete_time) {
        this.id = id;
        this.data_type = data_type;
        this.title = title;
        this.sub_title = sub_title;
        this.ad_type = ad_type;
        this.ad_url = ad_url;
        this.delete_time = delete_time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getData_type() {
        return data_type;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public long getDelete_time() {
        return delete_time;
    }

    public void setDelete_time(long delete_time) {
        this.delete_time = delete_time;
    }
}
