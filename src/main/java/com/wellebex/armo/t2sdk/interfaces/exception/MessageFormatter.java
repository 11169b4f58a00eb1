package com.wellebex.armo.t2sdk.interfaces.exception;

public class MessageFormatter {
	
	/** 
	 * create this message string by messageId and errorMessage
	 * @param messageId
	 * @param errorMessage
	 */
	public static String format(String messageId, Object ... errorMessage)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(messageId);
		sb.append(" ");
		for (int i = 0, size = errorMessage.length;i<size;i++){
			sb.append(errorMessage[i].toString());
		}
		
		return sb.toString();
	}

}
