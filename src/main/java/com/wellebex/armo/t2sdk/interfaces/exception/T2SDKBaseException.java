package com.wellebex.armo.t2sdk.interfaces.exception;

public class T2SDKBaseException extends Exception implements IT2SDKBaseErrorMessage{
	protected String errorNo;
	protected String message;
	
	public T2SDKBaseException(){	
	}
	public String getErrorMessage() {
		return getMessage();
	}

	public String getErrorNo() {
		return errorNo;
	}
	public String getMessage() {
		return "[" + errorNo + "] " + message;
	}
	public void setErrorMessage(String errorMessage) {
		this.message = errorMessage;
	}
	public void setErrorNo(String messageID) {
		this.errorNo = messageID;
	}
	
	/**
	 * 带消息的异常构造函数  消息 msg
	 * @param msg
	 */
	public T2SDKBaseException(String msg){
		super(msg);
		this.errorNo = "";
		this.message = msg;
	}
	
	/**
	 * 带异常的构造函数:异常+错误信息
	 * @param cause 异常对象
	 * @param errorMessage  错误信息
	 */
	public T2SDKBaseException(Throwable cause,String errorMessage){
		super(cause);
		this.errorNo = "";
		this.message = MessageFormatter.format(errorNo, errorMessage);
	}
	
	/**
	 * 带编号和错误信息构造函数
	 * @param errorNO   错误编号
	 * @param errorMessage 错误信息
	 */
	public T2SDKBaseException(String errorNO,String errorMessage){
		super(errorMessage);
		this.errorNo = errorNO;
		this.message = MessageFormatter.format(errorNO, errorMessage);
	}
	/**
	 * 3个参数的构造函数: 消息编号+错误信息+异常
	 * @param erroNo 消息编号
	 * @param errorMessage  错误信息
	 * @param cause 异常
	 */
	public T2SDKBaseException(String erroNo,String errorMessage,Throwable cause){
		super(cause);
		this.errorNo = erroNo;
		this.message = MessageFormatter.format(erroNo, errorMessage);
	}
	
	/**
	 * 3个参数的构造函数: 消息编号+异常+异常参数
	 * @param errorNo 消息编号
	 * @param cause 异常
	 * @param args  消息参数
	 */
	public T2SDKBaseException(String errorNo,Throwable cause,Object ...args){
		super(cause);
		this.errorNo = errorNo;
		this.message = MessageFormatter.format(errorNo, args);
	}
	
}
