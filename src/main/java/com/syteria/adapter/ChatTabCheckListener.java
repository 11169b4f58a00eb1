/*
 * Reacts to a chat row's four-tab radio group. The checked tab is styled as selected, the
 * message's default item is switched, and the adapter is told to reload the chart for that item.
 * The mode fixed at construction decides which adapter loader runs. The chosen tab number is
 * recorded in the adapter's tabSelections map under the row position.
 */
package com.syteria.adapter;

import android.widget.RadioGroup;

import com.syteria.bean.RobotChatMessage;
import com.syteria.utils.NumberUtils;
import com.syteria.utils.PrefsUtils;

class ChatTabCheckListener implements RadioGroup.OnCheckedChangeListener {

    /**
     * Row index in the adapter, captured when the listener was built; it is the key written into
     * tabSelections.
     */
    final int position;
    final RobotChatMessage message;
    /**
     * Holder whose four radio buttons and group are restyled here; its group tag is compared with
     * the message below.
     */
    final ChatAdapter.ChatViewHolder holder;
    final ChatAdapter adapter;
    /**
     * Selects the loader: 1 loadKLine, 2 loadResistance, 3 loadSupport, 4 loadSrLine. Any other
     * value restyles the tabs and updates state but loads nothing.
     */
    final int mode;

    ChatTabCheckListener(ChatAdapter adapter, ChatAdapter.ChatViewHolder holder,
                         RobotChatMessage chatMessage, int mode, int position) {
        this.adapter = adapter;
        this.holder = holder;
        message = chatMessage;
        this.mode = mode;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each branch follows one pattern in which tab N uses item N-1 from the message ext, so
        // radioThree pairs with getItem2 and sets selectedTab to 3. A checkedId matching none of
        // the four radios skips every branch.
        if (checkedId == holder.radioOne.getId()) {
            // The selected radio gets "#ffffff" plus the colour stored under the "colorbar"
            // preference, which defaults to an empty string when unset. The other three are reset
            // to "#ffffff" and "#999999".
            holder.highlightRadio(holder.radioOne, "#ffffff", PrefsUtils.getString("colorbar", ""));
            holder.resetRadio(holder.radioTwo, "#ffffff", "#999999");
            holder.resetRadio(holder.radioThree, "#ffffff", "#999999");
            holder.resetRadio(holder.radioFour, "#ffffff", "#999999");
            // This is a reference comparison: the default item and adapter.selectedTab change only
            // when the group's tag is this very message object. The load below runs either way.
            if (message == (RobotChatMessage) holder.radioGroup.getTag()) {
                message.getExt().setDefaults(message.getExt().getItem0());
                adapter.selectedTab = 1;
            }
            // Example: with radioTwo checked and mode 3, the call is loadSupport(message, code,
            // item1, holder, title), and a null title is passed as "". loadKLine is the only
            // loader that takes no message.
            if (mode == 1) {
                adapter.loadKLine(message.getExt().getCode(), message.getExt().getItem0(),
                        holder, NumberUtils.valueOrDefault(message.getExt().getTitle(), ""));
            } else if (mode == 2) {
                adapter.loadResistance(message, message.getExt().getCode(),
                        message.getExt().getItem0(), holder,
                        NumberUtils.valueOrDefault(message.getExt().getTitle(), ""));
            } else if (mode == 3) {
                adapter.loadSupport(message, message.getExt().getCode(),
                        message.getExt().getItem0(), holder,
                        NumberUtils.valueOrDefault(message.getExt().getTitle(), ""));
            } else if (mode == 4) {
                adapter.loadSrLine(message, message.getExt().getCode(),
                        message.getExt().getItem0(), holder,
                        NumberUtils.valueOrDefault(message.getExt().getTitle(), ""));
            }
        } else if (checkedId == holder.radioTwo.getId()) {
            holder.highlightRadio(holder.radioTwo, "#ffffff", PrefsUtils.getString("colorbar", ""));
            holder.resetRadio(holder.radioOne, "#ffffff", "#999999");
            holder.resetRadio(holder.radioThree, "#ffffff", "#999999");
            holder.resetRadio(holder.radioFour, "#ffffff", "#999999");
            if (message == (RobotChatMessage) holder.radioGroup.getTag()) {
                message.getExt().setDefaults(message.getExt().getItem1());
                adapter.selectedTab = 2;
            }
            if (mode == 1) {
                adapter.loadKLine(message.getExt().getCode(), message.getExt().getItem1(), holder,
                        NumberUtils.valueOrDefault(message.getExt().getTitle(), ""));
            } else if (mode == 2) {
                adapter.loadResistance(message, message.getExt().getCode(),
                        message.getExt().getItem1(), holder,
                        NumberUtils.valueOrDefault(message.getExt().getTitle(), ""));
            } else if (mode == 3) {
                adapter.loadSupport(message, message.getExt().getCode(),
                        message.getExt().getItem1(), holder,
                        NumberUtils.valueOrDefault(message.getExt().getTitle(), ""));
            } else if (mode == 4) {
                adapter.loadSrLine(message, message.getExt().getCode(),
                        message.getExt().getItem1(), holder,
                        NumberUtils.valueOrDefault(message.getExt().getTitle(), ""));
            }
        } else if (checkedId == holder.radioThree.getId()) {
            holder.highlightRadio(holder.radioThree, "#ffffff", PrefsUtils.getString("colorbar", ""));
            holder.resetRadio(holder.radioOne, "#ffffff", "#999999");
            holder.resetRadio(holder.radioTwo, "#ffffff", "#999999");
            holder.resetRadio(holder.radioFour, "#ffffff", "#999999");
            if (message == (RobotChatMessage) holder.radioGroup.getTag()) {
                message.getExt().setDefaults(message.getExt().getItem2());
                adapter.selectedTab = 3;
            }
            if (mode == 1) {
                adapter.loadKLine(message.getExt().getCode(), message.getExt().getItem2(), holder,
                        NumberUtils.valueOrDefault(message.getExt().getTitle(), ""));
            } else if (mode == 2) {
                adapter.loadResistance(message, message.getExt().getCode(),
                        message.getExt().getItem2(), holder,
                        NumberUtils.valueOrDefault(message.getExt().getTitle(), ""));
            } else if (mode == 3) {
                adapter.loadSupport(message, message.getExt().getCode(),
                        message.getExt().getItem2(), holder,
                        NumberUtils.valueOrDefault(message.getExt().getTitle(), ""));
            } else if (mode == 4) {
                adapter.loadSrLine(message, message.getExt().getCode(),
                        message.getExt().getItem2(), holder,
                        NumberUtils.valueOrDefault(message.getExt().getTitle(), ""));
            }
        } else if (checkedId == holder.radioFour.getId()) {
            holder.highlightRadio(holder.radioFour, "#ffffff", PrefsUtils.getString("colorbar", ""));
            holder.resetRadio(holder.radioOne, "#ffffff", "#999999");
            holder.resetRadio(holder.radioTwo, "#ffffff", "#999999");
            holder.resetRadio(holder.radioThree, "#ffffff", "#999999");
            if (message == (RobotChatMessage) holder.radioGroup.getTag()) {
                message.getExt().setDefaults(message.getExt().getItem3());
                adapter.selectedTab = 4;
            }
            if (mode == 1) {
                adapter.loadKLine(message.getExt().getCode(), message.getExt().getItem3(), holder,
                        NumberUtils.valueOrDefault(message.getExt().getTitle(), ""));
            } else if (mode == 2) {
                adapter.loadResistance(message, message.getExt().getCode(),
                        message.getExt().getItem3(), holder,
                        NumberUtils.valueOrDefault(message.getExt().getTitle(), ""));
            } else if (mode == 3) {
                adapter.loadSupport(message, message.getExt().getCode(),
                        message.getExt().getItem3(), holder,
                        NumberUtils.valueOrDefault(message.getExt().getTitle(), ""));
            } else if (mode == 4) {
                adapter.loadSrLine(message, message.getExt().getCode(),
                        message.getExt().getItem3(), holder,
                        NumberUtils.valueOrDefault(message.getExt().getTitle(), ""));
            }
        }
        // Runs after any branch, including an unmatched checkedId or a failed tag check, so it
        // stores whatever selectedTab holds at that moment, which may be a value set for another
        // row.
        adapter.tabSelections.put(position, adapter.selectedTab);
    }
}
