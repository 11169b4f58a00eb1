/*
 * Unpacks the fundamentals response for the technical-animation activity. On success it replaces
 * playingOtherInfos. It copies the RESISTANCE entry's line tips and dash-separated area labels
 * into the up lists, and the SUPPORT entry's into the down lists. It then writes each entry's
 * Base64 voice data to a numbered mp3 under the media audio directory, recording each path and the
 * last entry's index. Null, failed and error responses leave all of this untouched.
 */
package com.syteria.activity;

import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.VolleyError;
import com.syteria.bean.FundamentalsBean;
import com.syteria.network.ResponseListener;
import com.syteria.utils.FileUtils;
import com.syteria.utils.NumberUtils;
import com.syteria.utils.media.MediaPaths;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

class FundamentalsCallback implements ResponseListener<FundamentalsBean> {
   final TechnicalAnimAct activity;

   FundamentalsCallback(TechnicalAnimAct act) {
      this.activity = act;
   }

   @Override
   public void onSuccess(FundamentalsBean bean) {
      if (bean != null) {
         if (bean.isSucc()) {
            this.activity.playingOtherInfos.clear();
            this.activity.playingOtherInfos.addAll(bean.getResult());

            int index;
            String content;
            String[] parts;
            for(index = 0; index < this.activity.playingOtherInfos.size(); ++index) {
               // Each matching entry clears and refills its lists, so if several entries carry the
               // same map value, the last one wins.
               if (this.activity.playingOtherInfos.get(index).getMap().equals("RESISTANCE")) {
                  this.activity.upLablesTips.clear();
                  this.activity.upLablesTips.addAll(this.activity.playingOtherInfos.get(index).getExt().getLine());
                  content = NumberUtils.valueOrDefault(this.activity.playingOtherInfos.get(index).getExt().getArea().getCONTENT(), "");
                  this.activity.upLables.clear();
                  if (!TextUtils.isEmpty(content)) {
                     // Example: content "10.5-11.2" yields the labels "10.5" and "11.2".
                     parts = content.split("-");
                     this.activity.upLables.addAll(Arrays.asList(parts));
                  }
               } else if (this.activity.playingOtherInfos.get(index).getMap().equals("SUPPORT")) {
                  this.activity.downLablesTips.clear();
                  this.activity.downLablesTips.addAll(this.activity.playingOtherInfos.get(index).getExt().getLine());
                  content = NumberUtils.valueOrDefault(this.activity.playingOtherInfos.get(index).getExt().getArea().getCONTENT(), "");
                  if (!TextUtils.isEmpty(content)) {
                     parts = content.split("-");
                     // Unlike upLables, downLables is cleared only when new content arrives, so an
                     // empty SUPPORT area keeps the previous down labels.
                     this.activity.downLables.clear();
                     this.activity.downLables.addAll(Arrays.asList(parts));
                  }
               }
            }

            // Save each item's Base64 voice data as an mp3 file
            for(index = 0; index < this.activity.playingOtherInfos.size(); ++index) {
               // Files are named by list position, so a later response overwrites files with the
               // same index. audioPath is appended to and never cleared here, so its entries
               // accumulate across responses.
               String path = MediaPaths.audioDir + index + ".mp3";
               // Flag 0 is Base64.DEFAULT.
               FileUtils.writeStreamToFile(path, new ByteArrayInputStream(Base64.decode(this.activity.playingOtherInfos.get(index).getVoldata(), 0)));
               this.activity.audioPath.add(path);
            }

            // Index of the final entry; this is -1 when the result list was empty.
            this.activity.lastJbIndex = this.activity.playingOtherInfos.size() - 1;
         }
      }
   }

   @Override
   public void onError(VolleyError error) {
   }
}
