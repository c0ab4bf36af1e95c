/*
 * Plain holder for the ad settings, with one getter and one setter per field and no validation.
 * Two counts give how many questions pass between native ads and between interstitials. Banners
 * and interstitials each carry a "main" network name with its placement id, plus an "error"
 * network name with its placement id. A nativeFacebook string is stored as well. Until a setter
 * runs, the int fields are 0 and the strings are null.
 */
package net.quadedex.waswarewenn.ysi.entity;

public class JsonAdsEntity
{
    /**
     * A count of questions; it defaults to 0 and any int is accepted.
     */
    private int questionsBetweenNative;
    /**
     * A count of questions; it defaults to 0 and any int is accepted.
     */
    private int questionsBetweenInterstitial;
    /**
     * Read together with mainPlacementIdBanner as one network-and-id pair.
     */
    private String mainNetworkBanner;
    private String mainPlacementIdBanner;
    /**
     * A second banner pair, read together with errorPlacementIdBanner in the same way as the main
     * pair.
     */
    private String errorNetworkBanner;
    private String errorPlacementIdBanner;
    /**
     * Read together with mainPlacementIdInterstitial as one network-and-id pair.
     */
    private String mainNetworkInterstitial;
    private String mainPlacementIdInterstitial;
    /**
     * A second interstitial pair, read together with errorPlacementIdInterstitial.
     */
    private String errorNetworkInterstitial;
    private String errorPlacementIdInterstitial;
    private String nativeFacebook;

    public int getQuestionsBetweenNative()
    {
        return questionsBetweenNative;
    }

    /**
     * Stores the value as given, with no range check, so 0 or negative values pass through.
     */
    public void setQuestionsBetweenNative(int questionsBetweenNative_)
    {
        this.questionsBetweenNative = questionsBetweenNative_;
    }

    public int getQuestionsBetweenInterstitial()
    {
        return questionsBetweenInterstitial;
    }

    /**
     * Stores the value as given, with no range check, so 0 or negative values pass through.
     */
    public void setQuestionsBetweenInterstitial(int questionsBetweenInterstitial_)
    {
        this.questionsBetweenInterstitial = questionsBetweenInterstitial_;
    }

    public String getMainNetworkBanner()
    {
        return mainNetworkBanner;
    }

    public void setMainNetworkBanner(String mainNetworkBanner_)
    {
        this.mainNetworkBanner = mainNetworkBanner_;
    }

    public String getMainPlacementIdBanner()
    {
        return mainPlacementIdBanner;
    }

    public void setMainPlacementIdBanner(String mainPlacementIdBanner_)
    {
        this.mainPlacementIdBanner = mainPlacementIdBanner_;
    }

    public String getErrorNetworkBanner()
    {
        return errorNetworkBanner;
    }

    public void setErrorNetworkBanner(String errorNetworkBanner_)
    {
        this.errorNetworkBanner = errorNetworkBanner_;
    }

    public String getErrorPlacementIdBanner()
    {
        return errorPlacementIdBanner;
    }

    public void setErrorPlacementIdBanner(String errorPlacementIdBanner_)
    {
        this.errorPlacementIdBanner = errorPlacementIdBanner_;
    }

    public String getMainNetworkInterstitial()
    {
        return mainNetworkInterstitial;
    }

    public void setMainNetworkInterstitial(String mainNetworkInterstitial_)
    {
        this.mainNetworkInterstitial = mainNetworkInterstitial_;
    }

    public String getMainPlacementIdInterstitial()
    {
        return mainPlacementIdInterstitial;
    }

    public void setMainPlacementIdInterstitial(String mainPlacementIdInterstitial_)
    {
        this.mainPlacementIdInterstitial = mainPlacementIdInterstitial_;
    }

    public String getErrorNetworkInterstitial()
    {
        return errorNetworkInterstitial;
    }

    public void setErrorNetworkInterstitial(String errorNetworkInterstitial_)
    {
        this.errorNetworkInterstitial = errorNetworkInterstitial_;
    }

    public String getErrorPlacementIdInterstitial()
    {
        return errorPlacementIdInterstitial;
    }

    public void setErrorPlacementIdInterstitial(String errorPlacementIdInterstitial_)
    {
        this.errorPlacementIdInterstitial = errorPlacementIdInterstitial_;
    }

    public String getNativeFacebook()
    {
        return nativeFacebook;
    }

    public void setNativeFacebook(String nativeFacebook_)
    {
        this.nativeFacebook = nativeFacebook_;
    }
}
