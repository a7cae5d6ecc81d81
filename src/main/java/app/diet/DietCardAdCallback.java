package app.diet;

import d4.h_2;
import app.rpc.q_2;

/**
 * Both overrides clear the adapter's interstitialAd and then open the clicked diet, so either
 * outcome still reaches the explore screen.
 */
public class DietCardAdCallback extends h_2 {
    public final DietCardClickListener outer;

    @Override
    public void b() {
        // While the field is null, later clicks in this adapter fail the non-null check and go
        // straight to the diet.
        outer.adapter.interstitialAd = null;
        outer.adapter.startDietExplore(outer.adapter.dietList.get(outer.adapter.dietIndices.get(outer. position)).dietName, outer.adapter.context, outer.adapter.dietList.get(outer.adapter.dietIndices.get(outer. position)).appName, outer.adapter.dietList.get(outer.adapter.dietIndices.get(outer. position)).dietData);
    }

    @Override
    public void c(q_2 adError) {
        outer.adapter.interstitialAd = null;
        outer.adapter.startDietExplore(outer.adapter.dietList.get(outer.adapter.dietIndices.get(outer.position)).dietName, outer.adapter.context, outer.adapter.dietList.get(outer.adapter.dietIndices.get(outer.position)).appName, outer.adapter.dietList.get(outer.adapter.dietIndices.get(outer.position)).dietData);
    }

    public DietCardAdCallback(DietCardClickListener outer) {
        this.outer = outer;
    }
}
