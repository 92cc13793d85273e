/*
 * A plain data holder for the app's visual style, with public fields and no behaviour. The three
 * URL lists start as empty lists rather than null, so they can be read before the first fill.
 */
package com.garrevio.whitelabel.models.appstyle;

import java.util.ArrayList;
import java.util.List;

/**
 * The business's app style as the backend sends it. Filled in place by UCAppStyleCheckUpdate.
 */
public class AppStyle {
    public int style;
    public String primaryColor;
    public String accentColor;
    public boolean largeLogo;
    public int logoIndex;
    /** Image URLs, each list read by index. */
    public List<String> logos = new ArrayList<>();
    public List<String> placeholderImages = new ArrayList<>();
    public List<String> imageUrls = new ArrayList<>();

    public AppStyle() {
    }
}
