/*
 * Connects a native server library to a Java handler: each hook forwards its arguments to the
 * control handler and, when the handler returns true, passes the handler's output to the native
 * memory_switch or parser_result together with the caller's handle. newServerInstance(Class,
 * boolean) creates the handler by reflection and hands it the NetServer as its controller.
 * setLibPlugin and setConfigFile are meant to be called before start, because message_notify reads
 * the stored plugin settings when the load-parameter code arrives. on_message turns raw
 * notification payloads into typed objects according to the control code, calls the handler, and
 * reports back any change the handler made to the notification.
 */
package com.framework.core.callback;

import com.framework.core.callback.base.IServerControl;
import com.framework.core.callback.base.IServerEvents;
import com.framework.core.caller.JNICall;
import com.framework.core.caller.NetServer;
import com.framework.core.caller.conf_application;
import com.framework.core.caller.conf_service_entry;
import com.framework.core.caller.infoNotify;
import com.framework.core.caller.info_changepwd;
import com.framework.core.caller.info_changepwd_result;
import com.framework.core.caller.info_connection_request;
import com.framework.core.caller.info_connection_response;
import com.framework.core.caller.info_endpoint;
import com.framework.core.caller.info_login_request;
import com.framework.core.caller.info_login_response;
import com.framework.core.caller.info_point_route;
import com.framework.core.caller.info_register_result;
import com.framework.core.caller.info_server;
import com.framework.core.caller.info_services_entry;
import com.framework.core.caller.info_user_register;
import com.framework.core.caller.info_user_register_response;

import java.io.File;
import java.util.Vector;

public class ServerEngine extends JNICall {
	
	/**
	 * Notification codes that message_notify branches on; it returns false for any code not listed
	 * here.
	 */
	public final int LIB_NOTIFY_LOADPARAM = 0x2010;	
	public final int LIB_NOTIFY_VALIDPARAM = 0x2011;
	public final int LIB_NOTIFY_NOMONITOR   = 0x2012;
	public final int LIB_NOTIFY_APPEXITED    = 0x2013;
	public final int LIB_NOTIFY_MODULE_EXITED = 0x2014;	
	public final int LIB_NOTIFY_LOADMONITOR = 0x2015;	
	
	/**
	 * Tags passed as the first argument of parser_result to say what the accompanying array holds:
	 * route or endpoint fields from toArray, a single string, or notification fields.
	 */
	public final int  RESULT_TYPE_INFO_ROUTE = 0;
	public final int  RESULT_TYPE_INFO_ENDPOINT = 1;
	public final int  RESULT_TYPE_STRING = 2;
	public final int  RESULT_TYPE_LONG = 3;
	public final int  RESULT_TYPE_INFO_NOTIFY = 4;
	
	private NetServer server = null;
	private String libPath = null;
	/**
	 * Stays null unless setLibPlugin received a non-empty filter array.
	 */
	private Vector<String> m_filter = null;
	private String m_ext = null;
	/**
	 * Taken from the bM argument and returned when the monitor-load notification arrives.
	 */
	private boolean m_bmonitor = false;
	
	/**
	 * Private, so engines are built only through the factories, and each one owns a new NetServer.
	 */
	private ServerEngine() {
		server = new NetServer();
	}
	
	/**
	 * An engine with no handler and no monitor.
	 */
	public static ServerEngine newServerInstance() {
		return new ServerEngine();
	}
	/**
	 * cls needs an accessible no-arg constructor and must implement IServerEvents. A failed cast
	 * is caught by the Throwable branch and yields null, and the reflective exceptions also leave
	 * null because the engine is assigned only after newInstance succeeds. The handler gets its
	 * controller before m_bmonitor is set.
	 */
	public static ServerEngine newServerInstance(Class<?> cls,boolean bM) {
		ServerEngine lc_Instance = null;
				
		try {			
			IServerEvents server_control = (IServerEvents) cls.newInstance();
			if (null == server_control)
				return lc_Instance;
			
			lc_Instance = new ServerEngine();			
			lc_Instance.control = server_control;
			lc_Instance.control.onSetControler(lc_Instance.getServer());
			lc_Instance.m_bmonitor = bM;
			
		} catch (InstantiationException e) {
			e.printStackTrace();
			
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		catch(Throwable e) {
			e.printStackTrace();
			lc_Instance = null;
		}
		return lc_Instance;
	}
	
	private IServerControl getServer() {
		return this.server;
	}
	

	
	private boolean on_server_start() {
		return server.startServer();
	}
	
	
	
	/**
	 * Wraps the node id as the owner of an info_server before the handler sees it.
	 */
	private boolean on_server_init(long ls_nodeID) {
		info_server lc_info = new info_server();
		lc_info.setOwner(ls_nodeID);
		return control.onServerInit(lc_info);
	}
	
	private boolean on_server_stop() {
		return server.stopServer();
	}
	
	private long get_point_protocol(long point) {
		return control.onGetPointProtocol(point);
	}
	
	/**
	 * The incoming state is attached as an option and the sender node is set as the destination,
	 * which the handler may overwrite. If the handler returns false, nothing is sent to
	 * parser_result.
	 */
	private boolean on_router(byte[] message, int state, long from_node, long handle) {
		info_point_route lc_info = new info_point_route();
		lc_info.getOption().attachInt(state);		
		lc_info.setTo_node_id(from_node);
		boolean lb_rc = control.onRouter(message, lc_info);
		if (false == lb_rc)
			return lb_rc;
		return parser_result(RESULT_TYPE_INFO_ROUTE,lc_info.toArray(),handle);
	}
	

	/**
	 * The handler writes the translated message as text. String.getBytes() encodes it with the
	 * platform default charset before memory_switch receives it.
	 */
	private boolean on_protocol_translate(int protocol_type, byte[] message, int message_len, long handle) {
		StringBuffer lc_buffer = new StringBuffer();
		boolean lb_rc = control.onProtocolTranslate(protocol_type, message, message_len, lc_buffer);
		if (false == lb_rc)
			return lb_rc;
		
		byte[] data_buffer = lc_buffer.toString().getBytes();
		return memory_switch(data_buffer, handle);
	}
	
	private boolean get_endpoint_info(long ls_point, long handle) {
		info_endpoint lc_info = new info_endpoint();
		boolean lb_rc = control.onGetEndpointInfo(ls_point, lc_info);
		if (false == lb_rc)
			return lb_rc;				
		return parser_result(RESULT_TYPE_INFO_ENDPOINT, lc_info.toArray(), handle);
	}
	/**
	 * Follows the same pattern as translation: no native call is made unless the handler returns
	 * true.
	 */
	private boolean call_service(long ls_param, Object obj_service_name, byte[] rcv_buffer, long handle) {
		StringBuffer lc_buffer = new StringBuffer();
		boolean lb_rc = control.onService(ls_param, obj_service_name, rcv_buffer, lc_buffer);
		if (false == lb_rc)
			return lb_rc;				
		byte[] data_buffer = lc_buffer.toString().getBytes();
		return memory_switch(data_buffer, handle);		
	}	
	private String get_local_service(long point) {		
		return control.getLocalService(point);		
	}	
	
	private native boolean memory_switch(byte[] buffer, long handle);
	private native boolean parser_result(long result_type, Object[] result, long handle);	
	
	@Override
	public boolean message_notify(int code, Object param, Object value) {		
		// LOADPARAM fills the application config before loading.
		if(code == LIB_NOTIFY_LOADPARAM) {
			if(null != value)
			{
				// Every loaded configuration gets the same fixed module code, service code and
				// name, whatever plugin settings apply.
				conf_application conf = (conf_application)value;
				conf.getModules().setModule_code("JNIMAINCONTROLER");
				conf.getModules().setService_code("JNIMAINCONTROLER");
				conf.getModules().setName("main-control-module");
				String lc_ext = null;
				// Filter and extension from setLibPlugin are applied only when a non-empty
				// directory was also set.
				if(null != libPath && 0 < libPath.length() )
				{
					conf.setPlusin_path(libPath);
					if(null != m_filter && !m_filter.isEmpty())
						conf.setFilter(m_filter);
					if(null != m_ext && 0 < m_ext.length() )
						lc_ext = m_ext;
				}
				else
				{
					// default plugin directory, Windows-style when the library path uses ';'
					String lsDir;
					// A ';' anywhere after the first character selects the backslash form. For
					// example, "C:\a;C:\b" gives lpos 2 and the path user.dir + "\plugin\*.*",
					// while "/usr/lib" gives -1 and user.dir + "/plugin/". Both defaults use
					// ".so".
					String lsMainPath = System.getProperty("java.library.path");   
					int lpos = lsMainPath.indexOf(";");
					if(0 < lpos)
						lsDir = System.getProperty("user.dir")+"\\plugin\\*.*";
					else
						lsDir = System.getProperty("user.dir")+"/plugin/";
					conf.setPlusin_path(lsDir);				
					lc_ext = ".so";
				}					
				if(null != lc_ext)
					conf.setFile_ext(lc_ext);
			}
			return true;
		}	
		
		if(code == LIB_NOTIFY_VALIDPARAM) {			
			return true;
		}
		
		if(code == LIB_NOTIFY_APPEXITED) {
			System.out.println("Application has been EXITED!");
			return true;
		}
		if(code == LIB_NOTIFY_LOADMONITOR) {			
			// The monitor module name is appended to the caller's buffer, and the return value
			// tells the caller whether the monitor should load.
			StringBuffer lsVA = (StringBuffer)param;
			lsVA.append("NODEMONITOR");
			return m_bmonitor;
		}
		
		if(code == LIB_NOTIFY_MODULE_EXITED) {			
			return true;
		}
		
		if(code == LIB_NOTIFY_NOMONITOR) {			
			return true;
		}
		return false;
	}
	
	
	
	/**
	 * The comma-separated text is split into parameters, so "a,b" becomes {"a","b"} and an empty
	 * string passes null. The handler's text reply goes to parser_result as a one-element array.
	 */
	public boolean on_command(int command,String buffers,long handle) {
		StringBuffer lc_buffer = new StringBuffer();
		String[] lsParams = null;
		if(0<buffers.length())
		{
			lsParams = buffers.split(",");
		}
		boolean lb_rc = control.onCommand(command,lsParams,lc_buffer);
		if (false == lb_rc)
			return lb_rc;
		Object lsorg_notifies[] = new Object[1];
		lsorg_notifies[0] = lc_buffer.toString();
		return parser_result(RESULT_TYPE_STRING,lsorg_notifies,handle);
	}
	
	/**
	 * Returns 0 without calling the handler when the notification cannot be attached or the
	 * payload does not match the shape its control code expects. Otherwise it returns the
	 * handler's result.
	 */
	public long on_message(Object notifies,long ls_uniqID,long ls_fromID,Object value,long ls_transactionID) {
		Object[] lc_args = null;
		if(value instanceof Object[])
		{
			lc_args = (Object[])value;
		}

        Object org_buffer = null;
        StringBuffer lc_buffer = new StringBuffer();

        infoNotify lc_notify = new infoNotify();
        // The value returned here also serves as the handle for reporting notification changes
        // back.
        long lsAttach = lc_notify.attach(notifies);
        if (0 == lsAttach)
            return 0;
        
        // This snapshot is taken before the handler runs so that edits to lc_notify can be
        // detected afterwards.
        infoNotify lcClone = lc_notify.clone();
        short notify_code = lc_notify.getControl();
        
        switch (notify_code) {
	        case 8197:
		    {
		        if ((value == null) || !(value instanceof String[])) {
		            return 0;
		        }
		        org_buffer = info_login_request.attach((String[]) value);
		    } break;
	        case 8198:
	        {
	            if (lc_args == null || lc_args.length != 2) {
	                return 0;
	            }
	            org_buffer = info_login_response.attach((long[]) lc_args[0], (byte[]) lc_args[1]);
	        } break;
	        case 8228:
	        {
	            if ((value == null) || !(value instanceof Object[])) {
	                return 0;
	            }
	            org_buffer = info_user_register.attach((Object[]) value);
	        } break;
	        case 8229: {
	            if (lc_args != null) {
	                org_buffer = info_user_register_response.attach((long[]) lc_args[0]);
	            }
	        } break;
	        case 8230: {
	            if ((value == null) || !(value instanceof String[])) {
	                return 0;
	            }
	            org_buffer = info_changepwd.attach((String[]) value);
	        } break;
	        case 8231: {
	            if (lc_args != null) {
	                org_buffer = info_changepwd_result.attach((long[]) lc_args[0]);
	            }
	        } break;
	        // Only elements with exactly three parts become entries. The array keeps the length of
	        // lc_args, so with three inputs and one rejected the result is [e1, e2, null]. A null
	        // or empty lc_args leaves the payload null.
	        case 8216: {
	            if (lc_args == null || lc_args.length <= 0) {
	            } else {
	                conf_service_entry org_entries[] = new conf_service_entry[lc_args.length];
	                int ls_num = 0;
	                for (Object hash_obj : lc_args) {
	                    if (null != hash_obj && 3 == (((Object[]) hash_obj).length)) {
	                        conf_service_entry lc_entry = info_services_entry.attach((long[]) ((Object[]) hash_obj)[0], (String[]) ((Object[]) hash_obj)[1], (Object[]) ((Object[]) hash_obj)[2]);
	                        if (null == lc_entry)
	                            continue;
	                        org_entries[ls_num] = lc_entry;
	                        ls_num++;
	                    }
	                }
	                org_buffer = org_entries;
	            }
	        } break;
	        // This code carries no payload, so the handler receives null.
	        case 8215:
	            break;
	        case 8210: {
	            if (lc_args == null) {
	                return 0;
	            }
	            org_buffer = info_register_result.attach(lc_args);
	        } break;
	        case 8209: {
	            if (lc_args == null || lc_args.length != 3) {
	                return 0;
	            }
	            org_buffer = info_services_entry.attach((long[]) lc_args[0], (String[]) lc_args[1], (Object[]) lc_args[2]);
	        } break;
	        case 8226: {
	            if (lc_args == null) {
	                return 0;
	            }
	            org_buffer = info_connection_request.attach((long[]) lc_args[0]);
	        } break;
	        case 8227: {
	            if (lc_args == null || lc_args.length != 3) {
	                return 0;
	            }
	            org_buffer = info_connection_response.attach((long[]) lc_args[0], (byte[]) lc_args[1], (byte[]) lc_args[2]);
	        } break;
	        // A byte[] value is passed as is, and an array holding one byte[] is unwrapped. A
	        // value that is neither, such as null, gives a null payload, and any other array
	        // returns 0.
	        default: {
	            // raw payload, either directly or as the single element of an array
	            if (!(value instanceof byte[])) {
	                if (lc_args == null) {
	                    break;
	                } else if (lc_args.length != 1 || !(lc_args[0] instanceof byte[])) {
	                    return 0;
	                }
	                org_buffer = lc_args[0];
	            } else {
	                org_buffer = value;
	            }
	        }
        }
        // The handler's result is returned either way. The notification is sent back only when
        // equals reports that the handler changed it.
        long hr = control.onMessage(lc_notify, ls_uniqID, ls_fromID, org_buffer, lc_buffer);
        if (!lc_notify.equals(lcClone)) {
            parser_result(RESULT_TYPE_INFO_NOTIFY,new Object[]{lc_notify.toArray()},lsAttach);
        }
        return hr;
    }


	/**
	 * Delegates to the handler and returns this so calls can be chained.
	 */
	public ServerEngine setConfigFile(File conf_file,String conf_path) {
		control.setConfigFile(conf_file,conf_path);
		return this;		
	}
	/**
	 * The filter is copied into a new Vector, and a null or empty array keeps the previous filter.
	 * The extension is stored even when null, which then leaves the file extension unset at load
	 * time.
	 */
	public ServerEngine setLibPlugin(String sDirectory,String[] sFilter,String sExt) {
		libPath = sDirectory;
		if(null != sFilter && 0 < sFilter.length)
		{
			this.m_filter = new Vector<String>();
			int lnPos = 0;
			int lsSize = sFilter.length;
			for(; lnPos<lsSize; lnPos++)
			{
				this.m_filter.add(sFilter[lnPos]);
			}
		}
		this.m_ext = sExt;
		return this;		
	}
	

}
