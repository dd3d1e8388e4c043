package com.framework.core.caller;

//final State,远程返回的错误
//1：应答到达，会话继续
//2：发出的会话正常
//3：NOTIFY类型的发送命令中断连接
//4: 创建SSL连接成功
//5：创建SSL时返回的中断
//6：到期由服务器断开连接
public class infoNotify
{

	/**
	 * The codes follow the numbered list above the class. INST_NONE (0) is what notifyType holds
	 * until it is set.
	 */
	public static final int INST_BROKEN_NOTIFY = 3;
	public static final int INST_ANSYNC_RESPONSE = 1;
	public static final int INST_ANSYNC_RESPONSE_WITHTASK = 2;
	public static final int INST_SSL_CREATE = 4;
	public static final int INST_SSL_CREATE_WITH_BROKEN_NOTIFY = 5;
	public static final int INST_RELEASE_POINT = 6;
	public static final int INST_NONE = 0;

	private short notifyType;
	private short control;
	private long result;
	private short userFlag;

	public infoNotify()
	{
		super();
		userFlag = 0;
	}
	
	
	/**
	 * Expects a long[5] ordered as type, control, user flag, result, extra value, and returns the
	 * extra value. Null input, a wrong type or a wrong length returns 0 and leaves the fields
	 * unchanged, so a 0 return does not separate failure from a zero fifth element.
	 */
	public long	attach(Object objParam)
	{
		if( null == objParam )
			return 0;
		if( !(objParam instanceof long[]))
			return 0;
		long[] params = ( long[]) objParam;
		if(5 != params.length)
			return 0;
		// The short casts keep only the low 16 bits. For example, 65537 becomes 1.
		setNotifyType((short) params[0]);
		setControl( (short) params[1] );
		setUserFlag( (short) params[2] );
		setResult(params[3]);
		return params[4];
	}

	
	/**
	 * Returns a copy of this notification with equal contents.
	 * 
	 */
	@Override
	public  infoNotify clone()
	{
		infoNotify instance = new infoNotify();
		instance.control = control;
		instance.notifyType = notifyType;
		instance.result = result;
		instance.userFlag = userFlag;
		return instance;
	}

	/**
	 * Compares the user flag and result of this notification with another one.
	 * 
	 * @param other
	 *            the notification to compare this instance with.
	 * 
	 * @return <code>true</code> if user flag and result are equal,
	 *         <code>false</code> otherwise.
	 */
	public boolean equals(infoNotify other)
	{
		return (this.getUserFlag() == other.getUserFlag() && this.getResult() == other.getResult());
	}

	/**
	 * @return Returns the control.
	 */
	public short getControl()
	{
		return control;
	}

	/**
	 * @return Returns the notifyType.
	 */
	public short getNotifyType()
	{
		return notifyType;
	}

	/**
	 * @return Returns the result.
	 */
	public long getResult()
	{
		return result;
	}

	public short getUserFlag()
	{
		return userFlag;
	}

	/**
	 * @param control
	 *            The control to set.
	 */
	public void setControl(short control)
	{
		this.control = control;
	}

	/**
	 * @param notifyType
	 *            The notifyType to set.
	 */
	public void setNotifyType(short notifyType)
	{
		this.notifyType = notifyType;
	}

	/**
	 * @param result
	 *            The result to set.
	 */
	public void setResult(long result)
	{
		this.result = result;
	}

	/**
	 * @param userFlag
	 *            The userFlag to set.
	 * @param result
	 *            The result to set, ignored when 0.
	 */
	public void setResultControl(short userFlag, long result)
	{
		this.userFlag = userFlag;
		// A zero result keeps the previous value, so only setResult can clear it to 0.
		if( 0 != result )
			this.result = result;
	}

	public void setUserFlag(short userFlag)
	{
		this.userFlag = userFlag;
	}
	public long[] toArray()
	{
    	// Holds only the user flag and result, not the five-element layout that attach reads.
    	return new long[]{ userFlag, result};
	}
}
