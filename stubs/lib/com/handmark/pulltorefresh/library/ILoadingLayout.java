// Stand-in for the handmark pull-to-refresh ILoadingLayout (not served): the labels of the pull header/footer.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setPullLabel(CharSequence label);

    void setReleaseLabel(CharSequence label);

    void setRefreshingLabel(CharSequence label);

    void setLastUpdatedLabel(CharSequence label);
}
