/*
 * Carries function 300 in both directions: the no-argument constructor starts an outgoing request,
 * the setters fill it, and the byte constructor takes a reply whose getters read group, key,
 * marketType, showName, type and value. Two setter styles coexist. The dataset setters add a
 * column, append a first row if needed and write a typed value, while the insertString setters
 * send each value, longs included, as text under underscore-style field names. Each getter falls
 * back to an empty string or 0 when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.macs;

/**
 * Macs应用客户端信息查询
 * Macs查询应用客户端信息
 * @functionId 300
 */


public class ClientInfoPacket extends MacsPacket {
	
    /**
     * Enable
     *
     * @return
     */
    public String getEnable() {
        if(dataset != null)
        {
        	return dataset.getString("enable");
        }
        return "";
    }
    public void setClientType(long clientType)
    {
      // Each dataset setter here follows the same steps: it skips when there is no dataset, adds
      // the named column, and appends a row only when the dataset is empty, so repeated setters
      // share row one. Then it writes the value.
      if(dataset != null)
	  {
	  		dataset.addColumn("clientType");
			if(dataset.getRowCount() == 0 )
			{
			  dataset.appendRow();
			}
			dataset.updateLong("clientType",clientType);
      }
    }

    public void setClientAppVersion(String clientAppVersion)
    {
      if(dataset != null)
	  {
	  		dataset.addColumn("clientAppVersion");
			if(dataset.getRowCount() == 0 )
			{
			  dataset.appendRow();
			}
			dataset.updateString("clientAppVersion",clientAppVersion);
      }
    }
    
    public void setClientVersion(long clientVersion)
    {
      if(dataset != null)
	  {
	  		dataset.addColumn("clientVersion");
			if(dataset.getRowCount() == 0 )
			{
			  dataset.appendRow();
			}
			dataset.updateLong("clientVersion",clientVersion);
      }
    }
    
    public void setClientReqVersion(String clientReqVersion)
    {
      if(dataset != null)
	  {
	  		dataset.addColumn("clientReqVersion");
			if(dataset.getRowCount() == 0 )
			{
				dataset.appendRow();
			}
			dataset.updateString("clientReqVersion",clientReqVersion);
      }
    }
    
    public void setGroup(long group)
    {
       if(dataset != null)
	   {
	   		dataset.addColumn("group");
			if(dataset.getRowCount() == 0 )
			{
			  dataset.appendRow();
			}
			dataset.updateLong("group",group);
       }
    }
    
    public void setClientSysVersion(String clientSysVersion)
    {
      if(dataset != null)
	  {
	  		dataset.addColumn("clientSysVersion");
			if(dataset.getRowCount() == 0 )
			{
				dataset.appendRow();
			}
			dataset.updateString("clientSysVersion",clientSysVersion);
      }
    }
    
    public void setMarketType(String marketType)
    {
	  if(dataset != null)
	  {
		  dataset.addColumn("marketType");
			if(dataset.getRowCount() == 0 )
			{
			  dataset.appendRow();
			}
			dataset.updateString("marketType",marketType);
	  }
    }
    
    /**
     * Returns 0 without a dataset, which cannot be told apart from a real group of 0.
     */
    public long getGroup()
    {
      if(dataset != null)
	  {
	  	return dataset.getLong("group");
      }
      return 0;
    }
    
    public String getKey()
    {
      if(dataset != null)
	  {
	  	return dataset.getString("key");
	  }
	  return "";
    }

    public String getMarketType()
    {
      if(dataset != null)
	  {
	  	return dataset.getString("marketType");
      }
      return "";
    }

    public String getShowName()
    {
      if(dataset != null)
	  {
	  	return dataset.getString("showName");
      }
      return "";
    }

    public String getType()
    {
       if(dataset != null)
	   {
	   	return dataset.getString("type");
       }
       return "";
    }

    public String getValue()
    {
       if(dataset != null)
	   {
	   	return dataset.getString("value");
	   }
	   return "";
    }

    public ClientInfoPacket(byte[] buf) {
        super(buf);
        // The subsystem is set to 104 by MacsPacket, and function 300 is stamped after the base
        // constructor has run.
        setFunctionId(300);
    }

    public ClientInfoPacket() {
        super(300);
    }

	public void setAppVersion(String value) {
		insertString("app_version", value);
	}

	public void setRequestVersion(String value) {
		insertString("request_version", value);
	}

	public void setReserved(long value) {
		// The long is turned into decimal text, so 7 goes out as "7".
		insertString("reserved", String.valueOf(value));
	}

	public void setSystemVersion(String value) {
		insertString("system_version", value);
	}

	public void setTestServer(String value) {
		insertString("test_server", value);
	}

	public void setType(long value) {
		insertString("type", String.valueOf(value));
	}
}
