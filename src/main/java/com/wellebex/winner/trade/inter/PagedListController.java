/*
 * Base for paged trade lists that drive paging from the pull-list PagerListener callbacks. up and
 * down each check their own canPage method and run their before hook; both then load page
 * pageIndex + 1 with the subclass's query parameter and token, and at a boundary they call
 * onPageBoundary instead.
 */
package com.wellebex.winner.trade.inter;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.winner.trade.views.pulllist.PagerListener;

/**
 * 交易中分页列表
 */
public abstract class PagedListController implements PagerListener {
    /**
     * Only resetPageIndex changes this here; subclasses must advance it after a page loads, or the
     * next call will request the same page again.
     */
    protected int pageIndex = 0;

    /**
     * 重置
     */
    public void resetPageIndex() {
        pageIndex = 0;
    }

    @Override
    public void up() {
        upPage();
    }

    @Override
    public void down() {
        downPage();
    }

    /**
     * 上拉加载更多内容·实现
     */
    private void upPage() {
        // Gated by canPageUp, with no message shown at the boundary, unlike downPage.
        if (canPageUp()) {
            beforePageUp();

            loadNextPage();
        } else {
            onPageBoundary();
        }
    }

    /**
     * 下拉翻页
     */
    private void downPage() {
        // At the boundary it shows a short "last page" toast before notifying the subclass.
        if (canPageDown()) {
            beforePageDown();

            loadNextPage();
        } else {
            ToastUtil.showShortToast("已经是最后一页");
            onPageBoundary();
        }
    }

    /**
     * 加载下一页
     */
    public final void loadNextPage() {
        // With pageIndex 0 this requests page 1. The parameter and token are read fresh on every
        // call.
        loadPage(pageIndex + 1, getQueryParam(), getQueryToken());
    }

    /**
     * 加载下一页·实现
     *
     * @param pageIndex
     */
    protected abstract void loadPage(int pageIndex, String queryParam, String wtToken);

    public abstract void handleResult(ColumnIndexBusiness packet);

    protected abstract boolean canPageUp();

    protected abstract boolean canPageDown();

    /**
     * 上拉翻页前
     */
    protected abstract void beforePageUp();

    /**
     * 下拉翻页前
     */
    protected abstract void beforePageDown();

    /**
     * 翻页到顶或者底
     */
    protected abstract void onPageBoundary();

    /**
     * 下一页操作时，取得下一页查询所需的参数
     */
    protected abstract String getQueryParam();

    /**
     * 下一页操作时，取得下一页查询所需的参数
     */
    protected abstract String getQueryToken();
}
