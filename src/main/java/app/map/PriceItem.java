package app.map;

/** A price in the pricing details, with the default pricing's higher price where there is one. */
public class PriceItem extends PricingItem {
    public String price;
    public String defaultPrice;
    public SectionType section;

    public void setValues(String title, String price, String defaultPrice, SectionType section) {
        this.title = title;
        this.price = price;
        this.defaultPrice = defaultPrice;
        this.section = section;
    }
}
