/*
 * Shows a horizontal strip of filter previews and reports the picked filter to its host.
 * onCreateView binds the RecyclerView through ButterKnife, attaches AdapterFiltre over the
 * filterItems list and triggers a first load. loadFilterPreviews builds entries on a worker thread
 * through ThumbnailCache, then swaps them into filterItems on the UI thread. A selection travels
 * from the adapter to onFilterSelected and on to whatever FilterSelectListener was set, if any.
 */
package izm.yazilim.paragraf;

import Adapters.AdapterFiltre;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zomato.photofilters.imageprocessors.Filter;

import app.FilterCatalog;
import app.imagecache.FilteredImage;
import app.imagecache.ThumbnailCache;

import utils.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FiltersListFragment extends Fragment implements AdapterFiltre.OnFilterSelectedListener {

    AdapterFiltre adapter;

    /**
     * Backing list shared with the adapter; it is mutated only on the UI thread, followed by
     * notifyDataSetChanged.
     */
    List<FilteredImage> filterItems;

    FilterSelectListener filterListener;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Selections made before setFilterListener is called are dropped rather than queued.
     */
    @Override
    public void onFilterSelected(Filter filter) {
        if (filterListener != null) {
            filterListener.onFilterSelected(filter);
        }
    }

    public void setFilterListener(FilterSelectListener listener) {
        filterListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filters_list, container, false);
        // Binding must follow inflation and precede any use of recyclerView, which stays
        // unassigned until this call.
        ButterKnife.bind(this, view);

        filterItems = new ArrayList<>();
        adapter = new AdapterFiltre(getActivity(), filterItems, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Converts 8dp to pixels for the current screen, so at a density of 2.0 items get 16
        // pixels of spacing; the cast truncates fractions.
        int mSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,8,getResources().getDisplayMetrics());
        recyclerView.addItemDecoration(new SpacesItemDecoration(mSpace));


        recyclerView.setAdapter(adapter);

        // The first load runs before any bitmap is passed in, so an empty strip at this point
        // means SplashScreen.pickedBitmap was unset.
        loadFilterPreviews(null);

        return view;
    }

    /**
     * Builds the previews on a new thread on every call. A null bitmap falls back to
     * SplashScreen.pickedBitmap; if that is also null, nothing changes.
     */
    public void loadFilterPreviews(final Bitmap bitmap) {
        Runnable r = new Runnable() {

            @Override
            public void run() {
                Bitmap thumbImage;
                if (bitmap == null) {
                    thumbImage = SplashScreen.pickedBitmap;
                } else {
                    // Only a supplied bitmap is shrunk, to a fixed 100 by 100 without filtering,
                    // which ignores its aspect ratio; the shared pickedBitmap is used at full
                    // size.
                    thumbImage = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
                }

                if (thumbImage == null) {
                    return;
                }

                // The cache is emptied first and the list is replaced on the UI thread, so repeated
                // calls replace the previews instead of appending to them.
                ThumbnailCache.clear();

                // This first entry gets no filter assigned, so the strip starts with the
                // unmodified image under the key "İzmir".
                FilteredImage f = new FilteredImage();
                f.bitmap = thumbImage;
                f.key = "İzmir";

                ThumbnailCache.add(f);

                List<Filter> filters = FilterCatalog.getFilterList(getActivity());
                int i = 0;
                ArrayList<String> districts = new ArrayList<>();

                districts.add("Aliağa");
                districts.add("Balçova");
                districts.add("Bayraklı");
                districts.add("Bergama");
                districts.add("Bornova");
                districts.add("Buca");
                districts.add("Çeşme");
                districts.add("Foça");
                districts.add("Gaziemir");
                districts.add("Karşıyaka");
                districts.add("Konak");
                districts.add("Menemen");
                districts.add("Ödemiş");
                districts.add("Seferihisar");
                districts.add("Selçuk");
                districts.add("Urla");

                // Keys pair with filters by position: the first filter gets "Aliağa", the second
                // "Balçova", and so on down the district list.
                for (Filter mCurrentFilter : filters) {
                    FilteredImage mFilterItem = new FilteredImage();
                    mFilterItem.bitmap = thumbImage;
                    mFilterItem.filter = mCurrentFilter;
                    mFilterItem.key = districts.get(i);
                    i++;

                    ThumbnailCache.add(mFilterItem);
                }


                // The scaled results are copied into a new list on this worker thread, so the
                // UI-thread runnable only swaps in a finished snapshot.
                final List<FilteredImage> items = new ArrayList<>(ThumbnailCache.scaleThumbnails(getActivity()));
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            filterItems.clear();
                            filterItems.addAll(items);
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    // getActivity() may be null once the fragment is detached.
                }

            }
        };

        Thread t = new Thread(r);
        t.start();
    }

    /**
     * Implemented by the host to receive the Filter chosen in the strip.
     */
    public interface FilterSelectListener {
        void onFilterSelected(Filter filter);
    }
}
