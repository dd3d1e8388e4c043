/*
 * Tracks connection attempts for a single link: whether it is idle, connecting or active, when the
 * current attempt times out, and when it was last active. It also counts retries for a link not
 * yet confirmed usable. Callers ask tryLinkOper whether to start connecting, which marks the link
 * operating with an 8-second deadline, and then report the outcome through setActive. checkStatus
 * uses idle time and the retry count to decide whether a reconnect is allowed.
 */
package framework;

public class infoLinkStatus{

    private static final int MX_COUNT               = 32;
    private static final int STATUS_NONE            = 0;
    private static final int STATUS_OPERATING       = 1;
    private static final int STATUS_ACTIVE          = 2;

    private static final int DEFAULT_LINK_TIMEOUT   = 8000;
    private static final long DEFAULT_IDLE_TIMEOUT    = 60000;
    private static final int  MAX_TRY_TIMES           = 3;

    private int     status;
    private boolean isSSL;

    private int     isAvailability;         //此连接可用。不可用的连接不重新连接
    private int     tryTimes;
    private long     timeoutStamp;
    private long     recentActive;

    public infoLinkStatus() {
        this.status = STATUS_NONE;
        this.isSSL = false;
        this.isAvailability = 0;
        this.tryTimes = 0;
        this.timeoutStamp = System.currentTimeMillis();
        this.recentActive = System.currentTimeMillis();
    }

    private void refreshRecentActiveTime(){
        recentActive = System.currentTimeMillis();
    }

    private long idleTime()
    {
        return System.currentTimeMillis() - recentActive;
    }

    private void resetTimeStamp() {
        resetTimeStamp(DEFAULT_LINK_TIMEOUT);
    }

    private void resetTimeStamp(int lTimeOut) {
        this.timeoutStamp = System.currentTimeMillis() + lTimeOut;
    }

    private boolean isTimeOut() {
        if (System.currentTimeMillis() >= timeoutStamp) {
            return true;
        }
        return false;
    }

    public boolean isActive() {
        return (STATUS_ACTIVE==status);
    }

    /**
     * True marks the link usable and clears retries. False drops it to STATUS_NONE and refreshes
     * the activity time only if the link was active.
     */
    public infoLinkStatus setActive( boolean bactive ) {
        if(bactive) {

            refreshRecentActiveTime();

            this.isAvailability = 1;
            tryTimes = 0;
        }else if( ( STATUS_ACTIVE==status ) ){
            refreshRecentActiveTime();
        }

        this.status = bactive?STATUS_ACTIVE:STATUS_NONE;
        return this;
    }

    public boolean isSSL() {
        return isSSL;
    }

    public infoLinkStatus setSSL(boolean bssl) {
        this.isSSL = bssl;
        return this;
    }

    public int checkStatus() {
        return checkStatus(DEFAULT_IDLE_TIMEOUT,true);
    }

    public int checkStatus(long idleTimeout,boolean bnow) {

        // Proceeds only when the link is not active and either bnow is set or the deadline has
        // passed. An unconfirmed link that is idle past idleTimeout, or has 3 tries, gets
        // STATUS_NONE. An attempt already under way returns OPERATING|ACTIVE (3); any other case
        // returns OPERATING.
        if( (bnow || isTimeOut() ) &&  0 == ( status&STATUS_ACTIVE) ) {

            if( !(0==isAvailability && ( idleTime()>=idleTimeout ||  (tryTimes>=MAX_TRY_TIMES) ) ) )//最近有活动才会重连
            {
                return (status==STATUS_OPERATING)? (STATUS_OPERATING|STATUS_ACTIVE) :STATUS_OPERATING;
            }
        }
        return STATUS_NONE;
    }

    public boolean tryLinkOper(long idleTimeout) {
        // Any result with the OPERATING bit set (1 or 3) starts a new attempt, and only
        // unconfirmed links count the try.
        if( STATUS_OPERATING == (checkStatus(idleTimeout,false)&STATUS_OPERATING) ) {

            if( 0 == isAvailability ) {
                tryTimes ++;
            }

            resetTimeStamp();
            this.status     = STATUS_OPERATING;
            return true;
        }
        return false;
    }

    public boolean tryLinkOper() {
        return tryLinkOper(DEFAULT_IDLE_TIMEOUT);             // 正常的情况下，应该在1分钟内做的连接已经完成
    }

    /**
     * Marks the link unconfirmed with one try counted and fresh activity. With tryTimes at 1, at
     * most two more tryLinkOper calls pass before the limit of 3 refuses them.
     */
    public void resetStatus(){
        refreshRecentActiveTime();
        isAvailability=0;
        tryTimes = 1;
    }
}
