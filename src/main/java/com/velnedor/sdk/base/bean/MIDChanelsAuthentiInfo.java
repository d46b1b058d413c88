package com.velnedor.sdk.base.bean;

public class MIDChanelsAuthentiInfo {

    /**
     * Values for verify_status. The field defaults to 0, which is NOT.
     */
    public static final int MIDBase_Channels_User_Authenticated_NOT = 0x00;
    public static final int MIDBase_Channels_User_Authenticated_SUCCESS = 0x01;
    public static final int MIDBase_Channels_User_Authenticated_FAIL = 0x02;
    /**
     * User Authenticated status
     **/
    private int verify_status;//Verify_status of authentication
     /**
     * User authentication information
    **/

    private String userCardID ;                        // The user ID
    private String userBirthday;                       //The user's Birthday
    private int userIDType;                            // ID type
    private int userAge;                               //The user age

    /*
     *Is it overseas
     * */
    private boolean oversea;

}
