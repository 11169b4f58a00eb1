package com.wellebex.winner.trade.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.macs.FileContentPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigKeys;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.json.JSONArray;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.model.DetailItem;
import com.wellebex.common.model.ProductType;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.factory.TradeRequests;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class TradeAdvertiseHelper {

	/**
	 * Guards responseCount and the completion check in the handler.
	 */
	private Object lock = new Object();
	private AtomicInteger successCount = new AtomicInteger(0);
	/**
	 * Number of requests actually sent; a url whose send throws is not counted, so completion can
	 * still be reached.
	 */
	private int expectedCount;
	private int responseCount = 0;
	/**
	 * Event id to all parsed items, images and products together; an empty map plus responseCount
	 * equal to expectedCount means every request has answered.
	 */
	private Map<Integer, List<DetailItem>> pendingRequests;
	private List<Callback> callbacks;
	private List<DetailItem> imageAds;
	private List<DetailItem> productAds;
	/**
	 * With one id, (i-1)%1 is 0 for every i, e.g. i=0 gives -1%1 = 0, so each missing file falls
	 * back to this drawable.
	 */
	private final int[] defaultImageIds = {R.drawable.stock_advertisement};

	private static TradeAdvertiseHelper instance = null;

	private Context context;
	private ConfigKeys config;

	/**
	 * Built with no looper argument, it runs on the looper of the thread that first calls
	 * getInstance, so replies and callbacks run there too.
	 */
	private Handler responseHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if(message.obj==null){
				return ;
			}
			if (message.obj instanceof INetworkEvent) {

				INetworkEvent networkEvent = (INetworkEvent) message.obj;

				// Download failed
				if (networkEvent.getReturnCode() != 0) {
					LogUtils2.info("--------->download failed trade_home"+networkEvent.getErrorInfo());
				} else {

					// 303: file content response
					if (networkEvent.getFunctionId() == 303) {

						FileContentPacket fileData = new FileContentPacket(networkEvent.getMessageBody());
						byte[] fileBytes = fileData.getFileContentBytes();
						String fileName = "macs_" + fileData.getFileName().replace("/", "_");
						try {
							File file = createCacheFile(fileName);
							FileOutputStream fos = new FileOutputStream(file);
							fos.write(fileBytes);
							fos.flush();
							fos.close();

							applyDownloadResult(fileName, networkEvent.getEventId());

							// Counts only 303 responses whose file was written.
							successCount.getAndIncrement();
						} catch (Exception e) {
							LogUtils2.debug("AdvertiseHelper", "save macs file failed " + e);
							// Removes a partly written file so a later load treats it as missing
							// and requests it again.
							context.getFileStreamPath(fileName).delete();
						}
					}

				}

				// A saved file's id was already removed by applyDownloadResult; this covers failed
				// and non-303 replies.
				pendingRequests.remove(networkEvent.getEventId());

				synchronized (lock) {

					responseCount++;
					LogUtils2.info("--------->responseNum   " + responseCount + " num----->" + expectedCount+"  eventId  "+networkEvent.getEventId());
					// All resources are ready
					if (responseCount == expectedCount && pendingRequests.isEmpty()) {
						// Every request saved its file, so needupdate is dropped from the stored
						// JSON and the next load only requests missing files.
						if (expectedCount > 0 && successCount.get() == expectedCount) {
							String productJson = config.getString("trade_home_advertisement_product");
							try {
								JSONObject productAdsJson = new JSONObject(productJson);
								productAdsJson.remove("needupdate");
								config.putString("trade_home_advertisement_product", productAdsJson.toString());
								applyImagePaths();
								if (callbacks != null) {
									for (TradeAdvertiseHelper.Callback callback : callbacks)
										callback.refreshImages();
								}

							} catch (JSONException e) {
								LogUtils2.error("HSEXCEPTION", e.getMessage());
							}
						} else if (successCount.get() > 0) {
							// On partial success needupdate stays, so the next load requests every
							// listed url again, while saved files are shown now.
							applyImagePaths();
							if (callbacks != null) {
								for (TradeAdvertiseHelper.Callback callback : callbacks)
									callback.refreshImages();
							}
						}
					}
				}
			}
		}
	};

	private TradeAdvertiseHelper() {
		context = ConfigManager2.getInstance().getContext();
		config = ConfigManager2.getInstance().getPreferences();
		imageAds = new ArrayList<DetailItem>();
		productAds = new ArrayList<DetailItem>();

		int fetchType = ConfigManager2.getInstance().getPreferences().getInt("platform_data_fetch_type");
		if (2 == fetchType) {
			String propertyTradeHomeAdvertisePath = "trade_home_advertisement_product";
			loadAdvertises(propertyTradeHomeAdvertisePath);
		}
	}

	public interface Callback {
		void refreshImages();
	}

	public void addCallback(Callback callback) {

		if (callbacks == null) {
			callbacks = new ArrayList<Callback>();
		}
		callbacks.add(callback);
	}

	/**
	 * Each entry is an array of a url and two strings. The url goes to macs when isUpdate is set
	 * or no file of the derived name exists, and the item path is the cached file url if present,
	 * else the default drawable id as text.
	 */
	private void parseAdvertises(JSONArray jsonArray, boolean isUpdate, List<String> macs, List<DetailItem> list) {

		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONArray ad = jsonArray.getJSONArray(i);
				// e.g. macs://sh/zbt.html?S=3 ---> macs_sh_zbt.html?S=3
				String fileName = ad.getString(0).replace("://", "_").replace(":", "_").replace("/", "_");
				boolean exist = CommonUtils.fileExistsInFilesDir(fileName);
				if (isUpdate || !exist) {
					macs.add(ad.getString(0));
				}

				/* if not exist, use built-in advertisement */
				String filePath= exist ? CommonUtils.getFileUrl(fileName) : String.valueOf(defaultImageIds[(i-1)%defaultImageIds.length]);
				/* type: 1 -> image, 3 -> product */
				DetailItem detailItem1=new DetailItem(1, fileName, filePath, ad.getString(1), ad.getString(2));
				list.add(detailItem1);
			}
		} catch (JSONException e) {
			LogUtils2.error("HSEXCEPTION", e.getMessage());
		}
	}

	/**
	 * A missing image or product key sets that list to null, which the getters return as is.
	 */
	private void loadAdvertises(String propertyPath) {

		List<String> macs = new ArrayList<String>();
		List<DetailItem> tasks = new ArrayList<DetailItem>();

		final String adKey = propertyPath;
		final String jsonString = ConfigManager2.getInstance().getPreferences().getString(adKey);
		if (TextUtils.isEmpty(jsonString)) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonString);

			// image
			if (jsonObject.isNull(ProductType.typeName(1))) {
				imageAds = null;
			} else {
				parseAdvertises((JSONArray) jsonObject.get(ProductType.typeName(1)),
						!jsonObject.isNull("needupdate"), macs, imageAds);
				tasks.addAll(imageAds);
			}

			// product
			if (jsonObject.isNull(ProductType.typeName(3))) {
				productAds = null;
			} else {
				parseAdvertises((JSONArray) jsonObject.get(ProductType.typeName(3)),
						!jsonObject.isNull("needupdate"), macs, productAds);
				tasks.addAll(productAds);
			}

		} catch (JSONException e) {
			LogUtils2.error("HSEXCEPTION", e.getMessage());
		}

		// If parsing threw partway, urls gathered before the error are still requested.
		if (macs.size() > 0) {
			// One response is expected for each request sent below.
			expectedCount = 0;
			if (pendingRequests == null) {
				pendingRequests = new ConcurrentHashMap<Integer, List<DetailItem>>();
			}

			for (String s : macs) {
				try {
					if (s.startsWith("macs://")) {
						pendingRequests.put(requestMacs(s.substring(7), responseHandler), tasks);
						expectedCount++;
					}
				} catch (Exception e) {
					LogUtils2.debug("AdvertiseHelper", s + " download falied\n " + e);
				}
			}
			macs.clear();
		}
	}

	private int requestMacs(String cs, Handler mActivityHander) {

		return TradeRequests.sendFundFileQuery(cs, mActivityHander);
	}

	private File createCacheFile(String fileName) throws IOException {

		File file = context.getFileStreamPath(fileName);
		// createNewFile leaves an existing file in place; the handler's stream then overwrites its
		// content.
		file.createNewFile();

		return file;
	}

	/**
	 * Moves each downloaded url from note into tag, so items change only after all replies are in;
	 * items with no note keep their tag.
	 */
	private void applyImagePaths() {

		if (imageAds != null) {
			for (DetailItem detailItem : imageAds) {
				if (detailItem.getNote() != null) {
					detailItem.setTag(detailItem.getNote());
					detailItem.setNote(null);
				}
			}
		}

		if (productAds != null) {
			for (DetailItem detailItem : productAds) {
				if (detailItem.getNote() != null) {
					detailItem.setTag(detailItem.getNote());
					detailItem.setNote(null);
				}
			}
		}
	}

	/**
	 * Sets the note of the first item whose title equals fileName, if that file now exists. A
	 * later reply with the same event id finds no list and does nothing.
	 */
	private void applyDownloadResult(String fileName, int eventId) {

		List<DetailItem> list = pendingRequests.remove(eventId);
		if (list == null)
			return;
		for (DetailItem detailItem : list) {
			if (detailItem.getTitle().equals(fileName)) {
				// success
				if (CommonUtils.fileExistsInFilesDir(fileName)) {
					detailItem.setNote((CommonUtils.getFileUrl(fileName)));
				}
				break;
			}
		}
	}

	public List<DetailItem> getProductAds() {
		return productAds;
	}

	public List<DetailItem> getImageAds() {
		return imageAds;
	}

	/**
	 * The first call runs the constructor, which may already send download requests.
	 */
	public static TradeAdvertiseHelper getInstance() {

		if (instance == null)
			synchronized (TradeAdvertiseHelper.class) {
				if (instance == null) {
					instance = new TradeAdvertiseHelper();
				}
			}
		return instance;
	}
}
