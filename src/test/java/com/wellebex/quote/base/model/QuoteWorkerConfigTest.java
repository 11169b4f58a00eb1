package com.wellebex.quote.base.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class QuoteWorkerConfigTest {

    @Test
    public void quoteCloudIsTheMainWorkerAndRegistrationNeedsNoKey() throws Exception {
        Reader in = new InputStreamReader(Files.newInputStream(Paths.get("src/main/res/raw/quote_worker.json")), "UTF-8");
        List<QuoteWorkerModel> workers = new Gson().fromJson(in, new TypeToken<List<QuoteWorkerModel>>() {
        }.getType());
        QuoteWorkerModel main = workers.get(0);
        for (QuoteWorkerModel w : workers) {
            if (w.getPriority() < main.getPriority()) {
                main = w;
            }
        }
        assertEquals("shcloud", main.getName());
        assertEquals("com.wellebex.quote.shcloud.SHCloudWorker", main.getWorker());
        assertTrue(main.getAppkey().isEmpty());
    }
}
