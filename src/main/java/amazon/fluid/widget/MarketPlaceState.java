package amazon.fluid.widget;

/**
 * Adds only a getter. mMarketPlace is never assigned in this class, so it reads DEFAULT unless set
 * from elsewhere.
 */
public class MarketPlaceState extends State {
    private MarketPlaceMetadata.MarketPlace mMarketPlace = MarketPlaceMetadata.MarketPlace.DEFAULT;


    public MarketPlaceMetadata.MarketPlace getMarketPlace() {
        return mMarketPlace;
    }
}
