package amazon.fluid.widget;

/**
 * Adds only a getter. mMarketPlace is never assigned in this class, so it reads null unless set
 * from elsewhere.
 */
public class MarketPlaceState extends State {
    private MarketPlaceMetadata.MarketPlace mMarketPlace;


    public MarketPlaceMetadata.MarketPlace getMarketPlace() {
        return mMarketPlace;
    }
}
