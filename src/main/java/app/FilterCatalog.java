/*
 * Builds the fixed set of photo filters, each a named Filter made of one to three library
 * sub-filters stacked by a small helper; callers get a freshly built list on every call.
 */
package app;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubfilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo filters that FiltersListFragment offers, in the order of the 16 district names it
 * shows under them.
 */
public class FilterCatalog {

    /**
     * The context argument is not read; new Filter objects are built each time, so a caller may
     * change what it receives without affecting later calls.
     */
    public static List<Filter> getFilterList(Context context) {
        List<Filter> filters = new ArrayList<>();

        filters.add(filter("Aliağa", new ContrastSubFilter(1.3f), new BrightnessSubFilter(-10)));
        filters.add(filter("Balçova", new BrightnessSubFilter(30), new SaturationSubfilter(0.8f)));
        filters.add(filter("Bayraklı", new SaturationSubfilter(1.5f)));
        filters.add(filter("Bergama", new SaturationSubfilter(0f), new ContrastSubFilter(1.2f)));
        // ColorOverlaySubFilter takes an overlay depth followed by red, green and blue weights,
        // given here between 0 and 1 as in the other overlay entries below.
        filters.add(filter("Bornova", new ColorOverlaySubFilter(40, 1f, 0.6f, 0.2f)));
        filters.add(filter("Buca", new ColorOverlaySubFilter(40, 0.2f, 0.4f, 1f)));
        filters.add(filter("Çeşme", new BrightnessSubFilter(20), new ColorOverlaySubFilter(30, 0f, 0.6f, 0.8f)));
        filters.add(filter("Foça", new VignetteSubfilter(150)));
        filters.add(filter("Gaziemir", new ContrastSubFilter(0.8f), new BrightnessSubFilter(20)));
        filters.add(filter("Karşıyaka", new SaturationSubfilter(1.3f), new VignetteSubfilter(100)));
        filters.add(filter("Konak", new SaturationSubfilter(0f), new ColorOverlaySubFilter(50, 1f, 0.7f, 0.3f)));
        filters.add(filter("Menemen", new ColorOverlaySubFilter(30, 1f, 0.2f, 0.2f), new ContrastSubFilter(1.1f)));
        filters.add(filter("Ödemiş", new ColorOverlaySubFilter(30, 0.3f, 1f, 0.3f)));
        // The only entry with three sub-filters: brightness, then contrast, then vignette, added
        // in that order by the helper.
        filters.add(filter("Seferihisar", new BrightnessSubFilter(-20), new ContrastSubFilter(1.2f), new VignetteSubfilter(120)));
        filters.add(filter("Selçuk", new SaturationSubfilter(0.5f), new ColorOverlaySubFilter(30, 0.9f, 0.8f, 0.5f)));
        filters.add(filter("Urla", new ColorOverlaySubFilter(35, 0.7f, 0.3f, 1f), new SaturationSubfilter(1.2f)));

        return filters;
    }

    /**
     * Creates a Filter with the given name and adds the sub-filters in argument order; called with
     * no sub-filters it returns a named filter with none added.
     */
    private static Filter filter(String name, SubFilter... subFilters) {
        Filter filter = new Filter(name);
        for (SubFilter subFilter : subFilters) {
            filter.addSubFilter(subFilter);
        }
        return filter;
    }
}
