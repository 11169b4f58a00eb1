/*
 * Loads the trade menu XML and answers lookups about its items, functions, tabs and groups. The
 * XML comes from a copy saved in preferences under trade_config_str or, failing that, from the
 * bundled raw resource. load must run first: it parses the document into rootElement, records a
 * home mode flag from the root's version attribute, fills itemMap and functionMap by name, and
 * builds groupItems. The map-based queries read those parsed copies, while the section, tab and
 * group queries walk rootElement again on each call and build fresh TradeSysConfigItem objects
 * through parseItem.
 */
package com.wellebex.common.config;

import android.content.Context;

import com.wellebex.common.R;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.upload.ResourceUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.storage.PreferenceHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * config for main system, like group and item
 * 交易主功能配置类
 */
public class TradeSysConfig {

    /**
     * Attribute names read by parseItem and the lookup helpers. The name and caption attributes
     * must be present on every element that gets parsed.
     */
    private final String attrName = "name";
    private final String attrCaption = "caption";
    private final String attrDisplay = "display";
    private final String attrGroup = "group";
    private final String attrEnable = "enable";
    private final String attrAction = "action";
    private final String attrSection = "section";
    private final String attrDatejug = "datejug";
    private final String attrNeedRefresh = "needrefresh";
    private final String attrUrl = "url";
    private final String attrParams = "params";
    private final String attrHint = "hint";
    private final String attrIcon = "icon";
    private final String attrRightHint = "rightHint";
    private final String attrSubFunctionNo = "subFunctionNo";

    private Context context;
    /**
     * Holds every item element in the document, keyed by its name attribute. A later element with
     * the same name replaces an earlier one.
     */
    private HashMap<String, TradeSysConfigItem> itemMap = new HashMap<>();
    //功能id-功能项的 Map
    private HashMap<String, TradeSysConfigItem> functionMap = new HashMap<>();

    /**
     * Groups whose name is a positive integer, each carrying its direct child elements. It stays
     * null until load finds at least one group element.
     */
    private java.util.List<TradeSysConfigItem> groupItems;

    /**
     * Root of the parsed document, kept so section, tab and group queries can search it after
     * load. It is null if loading failed before parsing.
     */
    private Element rootElement;

    public HashMap<String, TradeSysConfigItem> getItemMap() {
        return itemMap;
    }

    public HashMap<String, TradeSysConfigItem> getFunctionMap() {
        return functionMap;
    }


    /**
     * list of the groups, each with its child items
     *
     * @return list of the group items
     */
    public java.util.List<TradeSysConfigItem> getGroupItems() {
        return groupItems;
    }

    /**
     * Holds the context used to read preferences and the raw resource in load. Nothing is parsed
     * until load is called.
     */
    public TradeSysConfig(Context context) {
        this.context = context;
    }


    /**
     * 根据功能id，获取功能项的名称
     */
    public String getFunctionCaption(String functionConfigName) {
        // Returns null when the id is unknown. A known id always has a caption because parseItem
        // requires one.
        if (functionMap.containsKey(functionConfigName)) {
            return functionMap.get(functionConfigName).getCaption();
        }
        return null;
    }

    /**
     * 根据功能id，获取功能
     */
    public TradeSysConfigItem getFunctionItem(String functionConfigName) {
        if (functionMap.containsKey(functionConfigName)) {
            return functionMap.get(functionConfigName);
        }
        return null;
    }


    /**
     * 根据配置名称，获取启用的配置的名称
     */
    public String getEnabledCaption(String configName) {
        // Null for names that are missing or whose enable attribute starts with f.
        if (itemMap.containsKey(configName) && itemMap.get(configName).isEnable())
            return itemMap.get(configName).getCaption();
        return null;
    }

    /**
     * 根据配置名称，判断菜单项是否启用
     */
    public boolean isItemEnabled(String configName) {
        return itemMap.containsKey(configName) && itemMap.get(configName).isEnable();
    }

    /**
     * 根据配置名称，判断功能是否启用
     */
    public boolean isFunctionEnabled(String configName) {
        // Consults the TradeSysConfig held by ConfigManager2 rather than this object's own
        // functionMap, so the answer reflects that instance's loaded data. Unknown ids count as
        // disabled.
        TradeSysConfigItem item = ConfigManager2.getInstance().getTradeSysConfig().getFunctionItem(configName);
        if (null != item)
            return item.enable;
        else
            return false;
    }

    /**
     * Whether the function or item of this id sits under a query tab (a tab named *_query).
     */
    public boolean isQueryFunction(String id) {
        // Searches every tab in the document, at any depth, for a descendant item or function with
        // this name. For example, a match under a tab named order_query gives true.
        if (rootElement == null || id == null) {
            return false;
        }
        NodeList tabs = rootElement.getElementsByTagName("tab");
        for (int i = 0; i < tabs.getLength(); i++) {
            Element tab = (Element) tabs.item(i);
            if (tab.getAttribute(attrName).endsWith("_query")
                    && (findElementByName(tab, "item", id) != null || findElementByName(tab, "function", id) != null)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据配置名称，判断是否配置过action
     */
    public boolean hasAction(String configName) {
        // True only for an enabled item whose action attribute is present, even if that attribute
        // is empty.
        return itemMap.containsKey(configName) && itemMap.get(configName).isEnable() && itemMap.get(configName).getAction() != null;
    }


    /**
     * Reads and parses the configuration, then fills the maps and groups in the order items,
     * functions, groups. The maps are never cleared, so a second call merges into the earlier
     * results by name.
     */
    public void load() {
        // load config file stored, default is in raw/trade_function_config
        InputStream is = null;

        // A saved non-blank configuration string takes precedence over the bundled default.
        String tradeConfigStr = PreferenceHelper.getInstance(context).getValue("trade_config_str");

        if (CommonUtils.isBlank(tradeConfigStr)) {
            is = ResourceUtils.openRawResource(context, R.raw.trade_function_config);
        } else {
            try {
                is = new ByteArrayInputStream(tradeConfigStr.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // If encoding fails the stream stays null and rootElement is not replaced. On a
                // first call it remains null, parseItems then throws on it, and the outer catch
                // only logs this, leaving the maps empty and groupItems null.
                LogUtils2.error("HSEXCEPTION", e.getMessage());
            }
        }


        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // 禁止解析外部实体；解析器不支持这些特性时保持默认设置
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser
        }
        // An exception from parsing or from parseItems lands in the catch below and is only
        // logged, which skips the later steps. parseFunctions and parseGroups catch their own
        // errors.
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            if (is != null) {
                Document dom = db.parse(is);
                rootElement = dom.getDocumentElement();
                applyHomeMode(rootElement);
            }
            parseItems();
            parseFunctions();
            parseGroups();
        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        } finally {
            // The stream is closed whether or not parsing succeeded.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtils2.error("HSEXCEPTION", e.getMessage());
                }
            }
        }
    }

    /**
     * Stores trade_home_mode as 1 when the root's version attribute is exactly 2.0, and as 0
     * otherwise. That includes an absent attribute, for which getAttribute returns an empty
     * string.
     */
    private void applyHomeMode(Element root) {
        String version = root.getAttribute("version");
        if (version != null && version.equals("2.0")) {
            ConfigManager2.getInstance().getLocalStorage().putString(
                    "trade_home_mode",
                    "1");
        } else {
            ConfigManager2.getInstance().getLocalStorage().putString(
                    "trade_home_mode",
                    "0");
        }
    }

    /**
     * 返回分组下所有的功能
     */
    public ArrayList<TradeSysConfigItem> getFunctionsInGroup(String section, String group) {
        // Each lookup returns null when its parent is null, so a missing section or group yields
        // null rather than an empty list. Disabled functions are kept, since only item tags are
        // filtered.
        Element sectionNode = findElementByName(rootElement, "main_function", section);
        Element groupNode = findElementByName(sectionNode, "group", group);
        return getChildItems(groupNode, "function");
    }

    /**
     * 根据section和function， 返回tab下的所有项，如果tab为null，则返回function下直接的项
     */
    public ArrayList<TradeSysConfigItem> getItemsInTab(String section, String function, String tab) {
        // With tab null, getChildItems still collects every descendant item of the function,
        // including items nested inside its tabs, and drops disabled ones.
        Element sectionNode = findElementByName(rootElement, "main_function", section);
        Element functionNode = findElementByName(sectionNode, "function", function);
        if (tab != null) {
            Element tabNode = findElementByName(functionNode, "tab", tab);
            return getChildItems(tabNode, "item");
        } else {
            return getChildItems(functionNode, "item");
        }
    }

    /**
     * 返回指定section下指定功能的配置
     */
    public TradeSysConfigItem getFunctionConfig(String section, String functionNo) {
        // Builds a fresh item from the element's attributes, so it shares no state with the
        // instance stored in functionMap.
        Element sectionNode = findElementByName(rootElement, "main_function", section);
        Element function = findElementByName(sectionNode, "function", functionNo);
        if (function == null) {
            return null;
        }
        return parseItem(function.getAttributes());
    }

    /**
     * 先找function节点下有没有对应的数据
     * 没有的话找item
     */
    public TradeSysConfigItem getFunctionOrItem(String section, String functionNo) {
        Element sectionNode = findElementByName(rootElement, "main_function", section);
        Element function = findElementByName(sectionNode, "function", functionNo);
        // An item element is tried only when no function in the section has this name. A null or
        // missing section gives null.
        if (function == null) {
            function = findElementByName(sectionNode, "item", functionNo);
        }
        if (function == null) {
            return null;
        }
        return parseItem(function.getAttributes());
    }

    /**
     * 根据section和功能的functionNo类型, 返回每个tab下启用的Item组
     */
    public List<List<TradeSysConfigItem>> getTabItemGroups(String section, String functionToFind) {
        List<List<TradeSysConfigItem>> result = new ArrayList<List<TradeSysConfigItem>>();
        Element sectionNode = findElementByName(rootElement, "main_function", section);
        Element functionElement = findElementByName(sectionNode, "function", functionToFind);
        // A missing function, or one without tabs, yields null rather than an empty list.
        if (functionElement == null || !functionElement.hasChildNodes()) {
            return null;
        }
        // Tabs are matched at any depth below the function, not only as direct children.
        NodeList tabList = functionElement.getElementsByTagName("tab");
        if (tabList.getLength() == 0) {
            return null;
        }

        for (int i = 0; i < tabList.getLength(); i++) {
            List<TradeSysConfigItem> configItemList = new ArrayList<TradeSysConfigItem>();
            Node tabNode = tabList.item(i);
            if ((tabNode instanceof Element)) {
                // 获取所有的Items
                NodeList itemList = ((Element) tabNode).getElementsByTagName("item");
                for (int j = 0; j < itemList.getLength(); j++) {
                    TradeSysConfigItem item = parseItem(itemList.item(j).getAttributes());
                    if (item.isEnable()) {
                        configItemList.add(item);
                    }
                }

                // Tabs without enabled items are dropped, so result positions need not match tab
                // positions. For example, tabs holding 2, 0 and 1 enabled items give a list of two
                // groups.
                if (configItemList.size() > 0) {
                    result.add(configItemList);
                }
            }
        }

        return result;
    }

    /**
     * Collects every descendant element named tagName, at any depth. For item tags only enabled
     * entries are kept; other tags keep disabled entries too. It returns null when nothing
     * matches, but an empty list when every matched item is disabled.
     */
    private ArrayList<TradeSysConfigItem> getChildItems(Element target, String tagName) {
        if (target == null || !target.hasChildNodes()) {
            return null;
        }
        NodeList nodeList = target.getElementsByTagName(tagName);
        int len = nodeList.getLength();
        if (len == 0) {
            return null;
        }
        ArrayList<TradeSysConfigItem> result = new ArrayList<TradeSysConfigItem>();
        for (int i = 0; i < len; i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                TradeSysConfigItem item = parseItem(node.getAttributes());
                if (!tagName.equals("item") || item.isEnable()) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Returns the first descendant in document order whose name attribute equals tobeFind, or
     * null. Every element with this tag must carry a name attribute, otherwise getNamedItem
     * returns null and the call throws NullPointerException.
     */
    private Element findElementByName(Element target, String tagName, String tobeFind) {
        if (target == null || !target.hasChildNodes()) {
            return null;
        }
        NodeList nodeList = target.getElementsByTagName(tagName);
        int len = nodeList.getLength();
        if (len == 0) {
            return null;
        }
        Element result = null;
        for (int i = 0; i < len; i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                NamedNodeMap attrs = node.getAttributes();
                String name = attrs.getNamedItem(attrName).getNodeValue();
                if (name.equals(tobeFind)) {
                    result = (Element) node;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * section is the tag name and sectionToFind is the name attribute to match. Every matching
     * element contributes its direct element children, parsed with no enable filter. Unlike the
     * other lookups, this returns an empty list rather than null when nothing is found.
     */
    public ArrayList<TradeSysConfigItem> getChildItemsByName(String sectionToFind, String section) {
        ArrayList<TradeSysConfigItem> configItemList = new ArrayList<TradeSysConfigItem>();
        if (rootElement == null || !rootElement.hasChildNodes()) {
            return configItemList;
        }
        NodeList sectionNodeList = rootElement.getElementsByTagName(section);
        int len = sectionNodeList.getLength();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                Node node = sectionNodeList.item(i);
                if (node instanceof Element) {
                    NamedNodeMap attributeList = node.getAttributes();
                    String sectionName = attributeList.getNamedItem(attrName).getNodeValue();
                    if (sectionName.equals(sectionToFind)) {
                        // getChildNodes also returns text and comment nodes, hence the Element
                        // check below.
                        NodeList nodeList = node.getChildNodes();
                        int childCount = nodeList.getLength();
                        if (childCount > 0) {
                            for (int j = 0; j < childCount; j++) {
                                Node child = nodeList.item(j);
                                if (child instanceof Element) {
                                    configItemList.add(parseItem(child.getAttributes()));
                                }
                            }
                        }
                    }
                }
            }
        }
        return configItemList;
    }

    /**
     * name and caption are required. The remaining attributes are optional and leave the field
     * defaults when absent.
     */
    private TradeSysConfigItem parseItem(NamedNodeMap attrs) {
        TradeSysConfigItem item = new TradeSysConfigItem();
        String name = attrs.getNamedItem(attrName).getNodeValue();
        String caption = attrs.getNamedItem(attrCaption).getNodeValue();
        item.name = name;
        item.caption = caption;
        if (attrs.getNamedItem(attrEnable) != null) {
            String enableStr = attrs.getNamedItem(attrEnable).getNodeValue();
            // Only a value starting with lowercase f disables the item: false disables it, while
            // False or no leave it enabled.
            if (enableStr.startsWith("f")) {
                item.enable = false;
            }
        }
        if (attrs.getNamedItem(attrAction) != null) {
            item.action = attrs.getNamedItem(attrAction).getNodeValue();
        }
        if (attrs.getNamedItem(attrDatejug) != null) {
            String datejugStr = attrs.getNamedItem(attrDatejug).getNodeValue();
            // These flags default to false and turn on only for values starting with lowercase t,
            // such as true.
            if (datejugStr.startsWith("t")) {
                item.datejug = true;
            }
        }
        if (attrs.getNamedItem(attrNeedRefresh) != null) {
            String needRefreshStr = attrs.getNamedItem(attrNeedRefresh).getNodeValue();
            if (needRefreshStr.startsWith("t")) {
                item.needRefresh = true;
            }
        }
        if (attrs.getNamedItem(attrUrl) != null) {
            item.url = attrs.getNamedItem(attrUrl).getNodeValue();
        }
        if (attrs.getNamedItem(attrParams) != null) {
            item.params = attrs.getNamedItem(attrParams).getNodeValue();
        }
        if (attrs.getNamedItem(attrSubFunctionNo) != null) {
            item.subFunctionNo = attrs.getNamedItem(attrSubFunctionNo).getNodeValue();
        }
        if (attrs.getNamedItem(attrGroup) != null) {
            item.group = attrs.getNamedItem(attrGroup).getNodeValue();
        }
        if (attrs.getNamedItem(attrHint) != null) {
            item.hint = attrs.getNamedItem(attrHint).getNodeValue();
        }
        if (attrs.getNamedItem(attrIcon) != null) {
            item.icon = attrs.getNamedItem(attrIcon).getNodeValue();
        }
        if (attrs.getNamedItem(attrRightHint) != null) {
            item.rightHint = attrs.getNamedItem(attrRightHint).getNodeValue();
        }
        if (attrs.getNamedItem(attrDisplay) != null) {
            item.display = attrs.getNamedItem(attrDisplay).getNodeValue();
        }

        if (attrs.getNamedItem(attrSection) != null) {
            item.section = attrs.getNamedItem(attrSection).getNodeValue();
        }
        return item;
    }

    private void parseGroups() {
        try {
            // Matches group elements anywhere in the document, not only at the top level.
            NodeList groupList = rootElement.getElementsByTagName("group");
            if (groupList.getLength() <= 0) {
                return;
            }
            groupItems = new java.util.ArrayList<TradeSysConfigItem>();

            for (int i = 0; i < groupList.getLength(); i++) {
                Node groupNode = groupList.item(i);
                if ((groupNode instanceof Element)) {
                    NamedNodeMap idAttrs = groupNode.getAttributes();
                    String name = idAttrs.getNamedItem(attrName).getNodeValue();

                    // 只保留编号为正整数的分组
                    try {
                        // For example, a name of 3 is kept, while 0, -1 or a non-numeric name such
                        // as abc is skipped.
                        int groupId = Integer.valueOf(name);
                        if (groupId < 1) {
                            continue;
                        }
                    } catch (Exception e) {
                        continue;
                    }

                    // The group's own attributes go through parseItem, so the group also needs a
                    // caption.
                    TradeSysConfigItem groupItem = parseItem(idAttrs);

                    // Only direct element children become child items, whether enabled or not.
                    NodeList entries = groupNode.getChildNodes();

                    int len = entries.getLength();

                    if (len > 0) {
                        for (int j = 0; j < len; j++) {
                            Node entry = entries.item(j);

                            if ((entry instanceof Element)) {
                                TradeSysConfigItem item = parseItem(entry.getAttributes());

                                groupItem.addChildItem(item);
                            }
                        }
                    }

                    groupItems.add(groupItem);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a missing name or caption, stops further groups from being
            // built. Groups added so far remain in groupItems.
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
    }

    private void parseFunctions() {
        try {
            // All function elements at any depth go into functionMap by name, disabled ones
            // included.
            NodeList functionList = rootElement.getElementsByTagName("function");
            if (functionList.getLength() <= 0) {
                return;
            }
            for (int i = 0; i < functionList.getLength(); i++) {
                Node functionNode = functionList.item(i);
                if ((functionNode instanceof Element)) {
                    NamedNodeMap attrs = functionNode.getAttributes();
                    TradeSysConfigItem item = parseItem(attrs);
                    functionMap.put(item.getName(), item);
                }
            }
        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
    }

    private void parseItems() {
        // Unlike the other two steps this has no catch of its own. A failure here propagates to
        // load and skips parseFunctions and parseGroups.
        NodeList items = rootElement.getElementsByTagName("item");

        if (items.getLength() <= 0)
            return;

        for (int i = 0; i < items.getLength(); i++) {

            Node node = items.item(i);
            if ((node instanceof Element)) {
                TradeSysConfigItem item = parseItem(node.getAttributes());
                // Items in different sections that share a name collapse to one entry, the last in
                // document order.
                itemMap.put(item.getName(), item);
            }
        }
    }


    /**
     * Plain holder for one parsed element's attributes. Groups also hold their children in items.
     */
    public static class TradeSysConfigItem implements Serializable {
        /**
         * Fixed so that serialized instances stay readable as long as the field layout stays
         * compatible.
         */
        private static final long serialVersionUID = 3681326795290113236L;
        public String section;
        public String name;
        public String caption;
        public String group;
        public String action;
        public String display;
        public String hint;
        public String icon;
        public String rightHint;
        /**
         * Elements are enabled unless their enable attribute starts with f.
         */
        public boolean enable = true;
        public boolean datejug;
        public boolean needRefresh;
        public String url;
        public String params;
        public String subFunctionNo;

        public String getDisplay() {
            return display;
        }

        public String getIcon() {
            return icon;
        }

        public String getHint() {
            return hint;
        }

        public String getRightHint() {
            return rightHint;
        }

        /**
         * Created lazily by addChildItem, so it stays null for items without children.
         */
        public ArrayList<TradeSysConfigItem> items = null;

        public void addChildItem(TradeSysConfigItem item) {
            if (items == null) {
                items = new ArrayList<TradeSysConfigItem>();
            }

            items.add(item);
        }

        public ArrayList<TradeSysConfigItem> getItems() {
            return items;
        }

        public String getName() {
            return name;
        }

        public String getCaption() {
            return caption;
        }

        public String getGroup() {
            return group;
        }

        public boolean isEnable() {
            return enable;
        }

        public String getAction() {
            return action;
        }

        public String getParams() {
            return params;
        }

        public String getSubFunctionNo() {
            return subFunctionNo;
        }

        public boolean isDatejug() {
            return datejug;
        }

        public boolean isNeedRefresh() {
            return needRefresh;
        }

        public String getUrl() {
            return url;
        }

        public String getSection() {
            return section;
        }
    }
}
