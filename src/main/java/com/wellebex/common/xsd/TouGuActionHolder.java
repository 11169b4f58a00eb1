/*
 * Lazily created singleton that loads an ITouGuAction implementation by class name through
 * reflection and forwards each call to it. If that class cannot be found or instantiated, the
 * stack trace is printed and delegate stays null, so every method returns an empty string.
 */
package com.wellebex.common.xsd;

public final class TouGuActionHolder implements ITouGuAction {

    private static TouGuActionHolder instance;
    private ITouGuAction delegate;

    private TouGuActionHolder() {
        try {
            delegate = (ITouGuAction) Class.forName("com.example.hs_xsdbusiness.XSDTouGuAction").newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * The instance is created on the first call and reused afterwards, so the reflective load is
     * attempted once.
     */
    public static TouGuActionHolder getInstance() {
        if (null == instance) {
            instance = new TouGuActionHolder();
        }
        return instance;
    }

    @Override
    public String getAddressConfigValue(String name) {
        if (null != delegate) {
            return delegate.getAddressConfigValue(name);
        }
        return "";
    }

    @Override
    public String getKeyOfTargetUrl() {
        if (null != delegate) {
            return delegate.getKeyOfTargetUrl();
        }
        return "";
    }

    @Override
    public String getKeyOfFlag() {
        if (null != delegate) {
            return delegate.getKeyOfFlag();
        }
        return "";
    }

    @Override
    public String getKeyOfDisableWebviewCache() {
        if (null != delegate) {
            return delegate.getKeyOfDisableWebviewCache();
        }
        return "";
    }
}
