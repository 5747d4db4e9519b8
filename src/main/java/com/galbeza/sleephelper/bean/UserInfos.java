/*
 * Plain holder of a user's ID, status, name and portrait, all kept as strings.
 */
package com.galbeza.sleephelper.bean;

public class UserInfos {
     public String userId;
      public String status;
       public String userName;
       public String portrait;
}
