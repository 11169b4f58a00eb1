package com.wellebex.common.widget.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.github.barteksc.pdfviewer.PDFView;
import com.sun.net.httpserver.HttpServer;
import com.wellebex.pdf.PDFViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import java.util.HashMap;
import java.util.Map;

import com.wellebex.common.utils.storage.WinnerConfig;
import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.start.AppStart;
import com.wellebex.start.Road;
import com.wellebex.webview.WebViewGeneralActivity;
import com.wellebex.winner.jpush.MyReceiver;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A push notice opened while the app is in front: the push SDK hands MyReceiver the notification-opened broadcast of
 * the tg server, whose link (tg scheme, its query a gmu start page) brings the main template to the front and the
 * scheme page on top; the scheme page opens the gmu web page, which shows the notice's address (a PDF notice's
 * pages, downloaded and drawn by the PDF page).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushNoticeTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    @Test
    public void openedNoticeShowsItsPage() throws Exception {
        String notice = "http://127.0.0.1:18080/notice/1.html";
        Activity page = open(notice);
        WebView web = page.findViewById(com.wellebex.webview.R.id.wv_general);
        assertEquals(notice, shadowOf(web).getLastLoadedUrl());
    }

    /** A notice that is a PDF: its web page offers the download (the web view hands the address to its download
     *  listener); a tap downloads it and opens the PDF page, which draws the document's two pages. The bar then opens
     *  the kept file; a file gone opens the page with no page (HsPDFView's error road). A notice address that answers
     *  no PDF opens the page with no page: the bytes' load has no error listener (HsPDFView.renderBytes). */
    @Test
    public void openedPdfNoticeShowsItsPages() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // a device's storage, where the download is kept
        File dir = new File("target/notice-pdf");
        dir.mkdirs();
        try (PDDocument doc = new PDDocument()) {
            for (int n = 1; n <= 2; n++) {
                PDPage p = new PDPage(PDRectangle.A4);
                doc.addPage(p);
                try (PDPageContentStream c = new PDPageContentStream(doc, p)) {
                    c.addRect(50, 400, 300, 300);   // a black square on a white page
                    c.fill();
                    c.beginText();
                    c.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 36);
                    c.newLineAtOffset(50, 300);
                    c.showText("Notice page " + n);
                    c.endText();
                }
            }
            doc.save(new File(dir, "2.pdf"));
        }
        Files.write(new File(dir, "3.pdf").toPath(), "<html>no document</html>".getBytes());
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", ex -> {
            File f = new File(dir, ex.getRequestURI().getPath().substring(1));
            byte[] body = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
            ex.sendResponseHeaders(f.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        files.start();
        try {
            String base = "http://127.0.0.1:" + files.getAddress().getPort() + "/";
            Activity notice = open(base + "2.pdf");
            PDFView shown = download(notice, base + "2.pdf", new File(dir, "2.pdf").length());
            assertEquals(2, shown.getPageCount());
            Bitmap screen = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
            shown.draw(new Canvas(screen));
            new File("target/start").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/start/pdf-notice.png")) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            int w = shown.getWidth();   // A4 is 595 points wide: the square spans 50-350 of them, from 842-700 down
            assertEquals(Color.BLACK, screen.getPixel(w * 200 / 595, w * 300 / 595) | 0xff000000);
            assertEquals(Color.WHITE, screen.getPixel(w * 450 / 595, w * 300 / 595) | 0xff000000);
            // the download kept: the bar now opens the file; once the file is gone, the file's load takes its error road
            Road.shown(notice.getWindow().getDecorView(), notice.getString(com.wellebex.webview.R.string.common_open_file));
            assertEquals(2, tapBar(notice).getPageCount());
            assertTrue(new File(WinnerConfig.getAppDir("pdf"), "2.pdf").delete());
            assertEquals(0, tapBar(notice).getPageCount());
            assertEquals(0, download(open(base + "3.pdf"), base + "3.pdf", 24).getPageCount());
        } finally {
            files.stop(0);
        }
    }

    /** The PDF view of the page opened by the tap on a PDF notice's download bar. */
    private static PDFView download(Activity page, String notice, long length) throws Exception {
        WebView web = page.findViewById(com.wellebex.webview.R.id.wv_general);
        shadowOf(web).getDownloadListener().onDownloadStart(notice, "", "", "application/pdf", length);
        shadowOf(Looper.getMainLooper()).idle();
        return tapBar(page);   // 下载PDF
    }

    /** The PDF view of the page a tap on the notice page's download bar opens. */
    private static PDFView tapBar(Activity page) throws Exception {
        Road.tap(page.findViewById(com.wellebex.webview.R.id.PB_download));
        Activity pdf = Road.next();
        assertEquals(PDFViewActivity.class, pdf.getClass());
        Thread.sleep(300);   // the page loads from its worker thread's post
        shadowOf(Looper.getMainLooper()).idle();
        return pdf.findViewById(com.wellebex.webview.R.id.pdfView);
    }

    /** The page a pushed notice of this address opens. */
    private static Activity open(String notice) throws Exception {
        Road.mainScreen();
        Application app = RuntimeEnvironment.getApplication();
        String data = "{\"url\":\"tg://notice?gmu://web?startPage=" + notice + "\"}";
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"server_name\":\"tg\",\"data\":" + org.json.JSONObject.quote(data) + "}");
        new MyReceiver().onReceive(app, opened);

        // the main template brought to the front and the scheme page on top of it, started together
        Map<String, Intent> started = new HashMap<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.put(i.getComponent().getClassName(), i);
        }
        assertEquals(started.keySet().toString(), 2, started.size());
        assertNotNull(started.get(HsMainActivity.class.getName()));
        Intent scheme = started.get(SchemeTargetActivity.class.getName());
        Robolectric.buildActivity(SchemeTargetActivity.class, scheme).setup();
        Activity page = Road.next();
        assertEquals(WebViewGeneralActivity.class, page.getClass());
        return page;
    }
}
