/*
 * Maps a JSON reply carrying a count, status, message and a data array onto plain fields through
 * Jackson's @JsonProperty names, with each array element held in the nested Data class. Every
 * value, numbers and flags included, is kept as a string, except that set_Counter also parses the
 * count into two static ints that every instance and caller share.
 */
package tbd.model;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class AllStickerModel {
  /**
   * Process-wide values rather than per-object state: each call to set_Counter on any instance
   * overwrites both, so the last count set wins.
   */
  public static int sCartCounter = 0;
  public static int sCartCounter1 = 0;
  
  @JsonProperty("count")
  private String _Counter;
  
  @JsonProperty("status")
  private String _Status;
  
  @JsonProperty("message")
  private String _Message;
  
  @JsonProperty("data")
  private ArrayList< Data > _Data = new ArrayList<>();
  
  public String get_Counter() {
    return _Counter;
  }
  
  /**
   * The first parseInt throws NumberFormatException for null or non-numeric text before any
   * assignment, so the statics and _Counter all keep their old values; "5" sets all three to 5.
   */
  public void set_Counter(String counter) {
    // Also mirrors the count into the shared static counters
    sCartCounter = Integer.parseInt(counter);
    sCartCounter1 = Integer.parseInt(counter);
    this._Counter = counter;
  }
  
  public String get_Status() {
    return _Status;
  }
  
  public void set_Status(String status) {
    this._Status = status;
  }
  
  public String get_Message() {
    return _Message;
  }
  
  public void set_Message(String message) {
    this._Message = message;
  }
  
  public ArrayList< Data > get_Data() {
    return _Data;
  }
  
  public void set_Data(ArrayList< Data > dataArrayList) {
    this._Data = dataArrayList;
  }
  
  /**
   * One element of the data array; each field is kept exactly as the string received, and nothing
   * here parses or checks values such as time or is_new.
   */
  public static class Data {
    
    @JsonProperty("id")
    private String _Id;
    
    @JsonProperty("name")
    private String _Name;
    
    @JsonProperty("image")
    private String _Image;
    
    @JsonProperty("category")
    private String _Category;
    
    @JsonProperty("time")
    private String _Time;
    
    public String get_Time() {
      return _Time;
    }
    
    public void set_Time(String time) {
      this._Time = time;
    }
    
    @JsonProperty("category_id")
    private String _CategoryId;
    
    public String get_CategoryId() {
      return _CategoryId;
    }
    
    public void set_CategoryId(String categoryId) {
      this._CategoryId = categoryId;
    }
    
    @JsonProperty("notification")
    private String _Notification;
    
    public String get_Notification() {
      return _Notification;
    }
    
    public void set_Notification(String notification) {
      this._Notification = notification;
    }
  
    @JsonProperty("is_new")
    private String _Is_new;
    
    public String get_Is_new() {
      return _Is_new;
    }
    
    public void set_Is_new(String isNew) {
      this._Is_new = isNew;
    }
  
    @JsonProperty("type")
    private String _Type;
  
    public String get_Type() {
      return _Type;
    }
  
    public void set_Type(String type) {
      this._Type = type;
    }
  
    public String get_Id() {
      return _Id;
    }
    
    public void set_Id(String id) {
      this._Id = id;
    }
    
    public String get_Name() {
      return _Name;
    }
    
    public void set_Name(String name) {
      this._Name = name;
    }
    
    public String get_Image() {
      return _Image;
    }
    
    public void set_Image(String image) {
      this._Image = image;
    }
    
    public String get_Category() {
      return _Category;
    }
    
    public void set_Category(String category) {
      this._Category = category;
    }
  }
}
