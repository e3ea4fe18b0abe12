package app.yellowpage;

/**
 * What the yellow page provider knows about one phone number: the shop's name, logo file, Weibo
 * link, opening times and website. found is set once the provider was asked: true when it named a
 * shop, false when it did not.
 */
public final class YellowPageDetail {
    public String number;
    public String shopName;
    public String logoName;
    public String weiboUri;
    public String runTime;
    public String websiteUrl;
    public boolean found;
}
