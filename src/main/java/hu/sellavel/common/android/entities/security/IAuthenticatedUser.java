/*
 * Contract for an authenticated user. It exposes the user's id, email, phone number and full name,
 * and a phone-verification flag that can be set. It also has an update call that takes Facebook
 * profile fields and returns a boolean.
 */
package hu.sellavel.common.android.entities.security;

public interface IAuthenticatedUser {
  String getUserId();
  String getEmail();
  String getPhoneNumber();
  boolean isPhoneVerified();
  void setPhoneVerified(boolean phoneVerified);
  boolean needsUpdate();
  
  String getFullName();


  boolean updateFacebookProfile(
      String id, 
      String fbId, 
      String name, 
      String desc,
      String city, 
      String phone, 
      String email, 
      String facebookOpenGraphUserLink);

  String trace();
}
