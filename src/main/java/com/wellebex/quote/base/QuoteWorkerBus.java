/*
 * Holds the quote workers (data sources) in failover order. The constructor sorts the models by
 * priority, creates each worker class by reflection and links each worker to the next one as its
 * spare. Index 0 is the current worker, and its push channel and init data are published to
 * AutoPushUtil and QuoteData. sortChange moves the head to the end and relinks the chain, so the
 * next worker becomes current.
 */
package com.wellebex.quote.base;

import android.content.Context;

import com.wellebex.common.utils.Callback;
import com.wellebex.quote.base.model.QuoteWorkerModel;
import com.wellebex.quote.base.push.AutoPushUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 主扩模块的中间层，管理当前使用的行情模块
 */
public class QuoteWorkerBus {
    private List<BaseQuoteWorker> workers = new ArrayList<>();

    private MainWorkerUnavailableListener mainWorkerUnavailableListener = new MainWorkerUnavailableListener() {
        @Override
        public void onUnavailable() {
        }
    };

    public QuoteWorkerBus(Context context, List<QuoteWorkerModel> workerModels) {
        if (workerModels == null) {
            return;
        }
        // Lower priority values come first.
        Collections.sort(workerModels, new Comparator<QuoteWorkerModel>() {
            @Override
            public int compare(QuoteWorkerModel lhs, QuoteWorkerModel rhs) {
                return lhs.getPriority() - rhs.getPriority();  // 升序
            }
        });
        for (QuoteWorkerModel workerModel : workerModels) {
            // A model whose class cannot be loaded or lacks a (Context, QuoteWorkerModel)
            // constructor is printed and skipped, so worker positions can differ from model
            // positions.
            try {
                Constructor<BaseQuoteWorker> ct = (Constructor<BaseQuoteWorker>) Class.forName(workerModel.getWorker()).getDeclaredConstructor(Context.class, QuoteWorkerModel.class);
                ct.setAccessible(true);
                workers.add(ct.newInstance(context, workerModel));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        init();
    }

    private void sortChange() {
        if (workers != null && workers.size() > 0) {
            BaseQuoteWorker quoteWorker = workers.remove(0);
            workers.add(quoteWorker);
            init();
        }
    }

    private void init() {
        for (int i = 1; i < workers.size(); i++) {
            // With workers A, B, C this calls A.setSpare(B, listener) and B.setSpare(C, null).
            // Only the head's link gets mainWorkerUnavailableListener, whose handler here does
            // nothing.
            workers.get(i - 1).setSpare(workers.get(i), i == 1 ? mainWorkerUnavailableListener : null);
        }
        // Requires at least one worker in the list.
        AutoPushUtil.setQuotePushWorker(workers.get(0).push);
        QuoteData.get().setInitData(workers.get(0).data);
    }

    public BaseQuoteWorker getCurrentWorker() {
        return workers != null && workers.size() > 0 ? workers.get(0) : null;
    }

    public boolean exist(String name) {
        if(workers == null) return false;
        for (BaseQuoteWorker worker: workers) {
            if (worker.getModel().getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public void initQuote(Context context, final Callback<QuoteInitData> callback) {
        if (workers == null)
            return;
        for (int i = 0; i < workers.size(); i++) {
            // Every worker reloads its data, but only the head worker receives the callback.
            workers.get(i).data.initQuote(context, i == 0 ? callback : null);
        }
    }
}
