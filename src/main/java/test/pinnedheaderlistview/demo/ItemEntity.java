/*
 * Holds one list entry: a title, optional right-side text and content set by the constructors,
 * plus a separate group of fields (img, url, title, price, discountPrice, logo, isBaoyou, sell)
 * filled only through setters. The two groups are independent, so an entry built by a constructor
 * has every setter-backed field null until its setter runs.
 */
package test.pinnedheaderlistview.demo;

public class ItemEntity {

    private String mTitle;
    private String mTextRight;
    private String mContent;


    private String img,url,title,price,discountPrice,logo,isBaoyou,sell;

    /**
     * Leaves mTextRight null, so getmTextRight returns null for entries built this way.
     */
    public ItemEntity(String pTitle, String pContent) {
        this.mTitle = pTitle;
        this.mContent = pContent;
    }

    public ItemEntity(String pTitle,String textRight, String pContent) {
        this.mTitle = pTitle;
        this. mTextRight = textRight;
        this.mContent = pContent;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmTextRight() {
        return mTextRight;
    }

    public String getContent() {
        return mContent;
    }


    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Returns one of two fixed labels: the first when isBaoyou equals "1", the second for any
     * other value. setIsBaoyou must have been called with a non-null value first, because calling
     * equals on a null field throws NullPointerException.
     */
    public String getIsBaoyou() {
        return isBaoyou.equals("1")?"\ufffd\ufffd\ufffd\ufffd":"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
    }

    public String getSell() {
        return sell;
    }



    public void setImg(String img) {
        this.img = img;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setIsBaoyou(String isBaoyou) {
        this.isBaoyou = isBaoyou;
    }

    public void setSell(String sell) {
        this.sell = sell;
    }
    @Override
    public String toString() {
        // Prints the raw isBaoyou value rather than the getIsBaoyou label, so it still works while
        // that field is null.
        return "mTitle="+mTitle+", mTextRight="+mTextRight + ", mContent="+ mContent +
                ", img="+img+", url="+url+", title="+title + ", price="+price + ", discountPrice="
                +discountPrice + ", logo="+logo + ", isBaoyou="+isBaoyou + ", sell="+sell;
    }
}
