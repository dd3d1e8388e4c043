/*
 * Stores proxy configurations in a file of fixed 128-byte records and keeps an index of them in
 * memory. loadConfig must run first: it opens or creates the file, decodes each non-empty record
 * into a conf_proxy with its conf_remote, maps each by local port to its slot, and queues empty
 * slots (id 0) for reuse. appendConfig writes into the first free slot, or at the end if none is
 * free. removeConfig zeroes a record's id, freeing its slot. All three are synchronized and share
 * the slot count, the free list and the port map.
 */
package framework;

import com.framework.core.caller.ByteUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Vector;

public class fileConfigure {

    /**
     * Pairs a loaded or appended config with its record slot, so removeConfig knows where to
     * write.
     */
    private class cfItem {

        private conf_proxy config;
        private int index;

        public  int getIndex(){ return  index; }
        public  void setIndex( int index ){ this.index = index; }

        cfItem(){ index= 0; }
        public conf_proxy getConfig(){ return  config; }
        public void setConfig( conf_proxy conf){ this.config = conf; }
    }


    /**
     * Record size; a file whose length is not a multiple of this is treated as corrupt.
     */
    private final int CFRECORD_SIZE =128;
    /**
     * Number of slots in the file; used as the append position when no slot is free.
     */
    private int mx_records;
    private File m_file;


    private Vector<Integer>                    m_vfree;        // free index;
    private HashMap<Integer, cfItem>           m_mpproxy;      // keyed by local port.

    public fileConfigure(){

        mx_records   = 0;
        m_file       = null;
        m_vfree      = new Vector<Integer>();
        m_mpproxy    = new HashMap<Integer,cfItem>();
    }

    public synchronized Vector<conf_proxy> loadConfig( File filePath, String cfName)
    {
        Vector<conf_proxy>  vProxy = null;
        // A missing file is created empty and null is returned, with m_file still set so appends
        // can write. If creation fails, m_file is null, and appends and removals return false.
        m_file = new File( filePath, cfName );
        if( m_file.exists()==false ) {

            try {

                if ( m_file.createNewFile()==false )
                    m_file = null;
            }catch (Exception e){
                m_file = null;
            }

            return null;
        }

        FileInputStream  ifs= null;
        try{

            ifs  = new FileInputStream( m_file );
            // An existing but empty file also returns null.
            if( ifs.available()<=0 )
                return vProxy;

            byte[] cache = new byte[ ifs.available() ];
            ifs.read( cache, 0, cache.length );

            //文件错误。
            if ( (0x7f&cache.length)!=0 ) {
                ifs.close();
                m_file.delete();
                m_file = null;
                return null;
            }

            mx_records = cache.length/CFRECORD_SIZE;
            int offset = 0;
            vProxy =  new Vector<conf_proxy>();

            for( int i = 0; i < cache.length/ CFRECORD_SIZE; i ++ ){

                int id = ByteUtil.bytesToInt(cache,offset);

                // A slot whose id is 0 is empty, and its index is queued for reuse.
                if(  id ==0 ) {
                    m_vfree.add(i);
                    offset += CFRECORD_SIZE;
                    continue;
                }

                conf_remote c_remote    =   new conf_remote( );
                conf_proxy c_proxy      = new conf_proxy();

                c_proxy.setId(id);
                byte[] addr = new byte[4];
                // Record layout read here: id at 0, IPv4 bytes at 4, idEntry (8 bytes) at 8, local
                // port at 16, remote port at 20, protocol at 24, name length at 25, name from 26.
                // Adding 102 after 26 brings the offset to 128, the start of the next record.
                System.arraycopy(cache, offset += 4, addr, 0, 4);

                c_remote.setAddress( InetAddress.getByAddress( addr));
                c_remote.setIdEntry( ByteUtil.bytesToLong(cache,offset += 4) );
                c_remote.setLocalPort( ByteUtil.bytesToInt(cache, offset += 8) );
                c_remote.setPort( ByteUtil.bytesToInt(cache,offset += 4) );

                c_remote.setProtocolType( cache[offset += 4] );

                // The length byte is signed; lengths outside 1..95 leave the host name unset.
                int nameLength = cache[++offset];
                ++offset;
                if( nameLength>0 && nameLength <96 )
                {
                    byte[] name = new byte[ nameLength ];
                    System.arraycopy( cache,offset,name, 0, name.length );
                    c_remote.setHostName( new String(name ));
                }

                offset += 102;

                c_proxy.setRemote(c_remote);

                cfItem cfi = this.new cfItem();
                cfi.setConfig( c_proxy );
                cfi.setIndex( i );

                // If two records share a local port, the later one replaces the earlier in the
                // map, though both are returned.
                m_mpproxy.put( c_remote.getLocalPort(), cfi );
                vProxy.add( c_proxy );
            }

        }catch (Exception e){
            // Any decode or I/O failure discards the whole result and clears m_file, so later
            // appends and removals return false.
            vProxy = null;
            m_file = null;
        }finally {

            if( ifs!=null )
                try {
                    ifs.close();
                } catch (Exception e) {
                }
        }

        return vProxy;
    }

    /**
     * Returns false when no backing file is open, a stored record holds the same local port, or the
     * write fails.
     */
    public synchronized boolean appendConfig( int id, conf_proxy proxy ){

        if(  m_file==null || m_mpproxy.containsKey(proxy.getRemote().getLocalPort()) )
            return false;

        RandomAccessFile rf = null;
        try {

            // The first queued free slot is reused; otherwise the record goes after the last slot.
            boolean bfree = m_vfree.size()>0;
            int index = 0;
            if( bfree ) {
                index = m_vfree.get(0);
            }else{
                index = this.mx_records;
            }

            conf_remote c_remote    =   proxy.getRemote( );
            rf =  new RandomAccessFile(m_file,"rw");
            byte buf[] = new byte[CFRECORD_SIZE];
            int baseOffset = ByteUtil.toBytes( proxy.getId(), buf, 0 );
            // getAddress prefers IPv4, and only four address bytes are copied; a null address
            // throws, which makes the method return false.
            System.arraycopy( c_remote.getAddress().getAddress(), 0, buf, baseOffset, 4 );
            {
                baseOffset += 4;
                baseOffset = ByteUtil.toBytes( c_remote.getIdEntry(), buf, baseOffset );
                baseOffset = ByteUtil.toBytes( c_remote.getLocalPort(), buf, baseOffset );
                baseOffset = ByteUtil.toBytes( c_remote.getPort(), buf, baseOffset );
                buf[baseOffset] = (byte)c_remote.getProtocolType();
                baseOffset ++;

                String hostName = proxy.getRemote().getHostName();
                // A name of 1 to 95 characters follows its length byte; otherwise the length byte
                // is 0.
                if( hostName != null && hostName.length()>0 && hostName.length()<96 ){
                    buf[baseOffset] = (byte)hostName.length();
                    System.arraycopy( hostName.getBytes(), 0, buf, baseOffset+1, hostName.length() );
                }
                else{
                    buf[baseOffset] = 0;
                }
            }

            // The slot index times 128 gives the byte offset; writing past the end extends the
            // file.
            rf.seek( index*CFRECORD_SIZE);
            rf.write(buf);

            cfItem cfi = this.new cfItem();
            cfi.setConfig( proxy );
            cfi.setIndex( index );
            this.m_mpproxy.put( c_remote.getLocalPort(), cfi );

            // The slot count grows only for an appended slot; a reused one leaves the free queue.
            if( !bfree )
              this.mx_records ++;
            else
              m_vfree.remove(0);
        }
        catch (Exception e){
            return false;
        }
        finally {

            if (rf!= null)
                try{           rf.close(); }catch (Exception e1){}
        }

        return true;
    }

    public synchronized boolean  removeConfig(int local_port){

        // Returns false when there is no backing file or no record for this local port.
        if( m_file==null )
            return false;

        RandomAccessFile    rf = null;

        cfItem cfi = m_mpproxy.get(local_port);
        if(cfi==null)
             return  false;

        int index = cfi.getIndex();

        try {

            rf =  new RandomAccessFile(m_file,"rw");

            rf.seek( index * CFRECORD_SIZE );
            // Overwrites the id at the start of the slot with zero, which is how loadConfig
            // recognizes a free slot; the rest of the record is left as it was.
            byte[] buf = ByteUtil.toBytes( 0 );

            rf.write( buf );
            // The map and the free list change only after the write succeeds.
            this.m_mpproxy.remove(local_port);
            this.m_vfree.add( index );

        }
        catch (Exception e){
           return false;
        }
        finally {

            if (rf!= null)
                try{           rf.close(); }catch (Exception e1){}
        }

        return  true;
    }
}
