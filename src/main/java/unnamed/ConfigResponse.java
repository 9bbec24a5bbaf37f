/*
 * Models a Gson-read configuration response: a result list of groups, each holding items whose
 * five config fields carry JSON object text rather than nested objects. After Gson fills those
 * strings, a caller invokes one of an item's parse methods. That method parses the matching string
 * with JsonParser and copies repeatTime, numToTrack, pageSize and the optional changedTrack lists
 * into a new TrackConfig. It then stores that object in the matching track field and returns it.
 * Each parse method stands alone, so they may run in any order and repeatedly, each call building
 * a fresh object rather than reusing the stored one.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level envelope; of its four fields only result has accessors here, while code, message and
 * success are set by Gson from the members named in their annotations.
 */
public class ConfigResponse {
  /**
   * Typed Object so Gson accepts whatever JSON type arrives under this key and stores its default
   * Java form; message below is handled the same way.
   */
  @SerializedName("code")
  private Object code;
  @SerializedName("message")
  private Object message;
  /**
   * A primitive boolean, so it stays false when the response has no success member.
   */
  @SerializedName("success")
  private boolean success;
  /**
   * Stays null when the response has no result member; otherwise Gson builds one LogConfigGroup
   * per array element.
   */
  @SerializedName("result")
  private List<LogConfigGroup> result;

  public List<LogConfigGroup> getResult() {
    return result;
  }

  public void setResult(List<LogConfigGroup> result) {
    this.result = result;
  }


  /**
   * One group from the result array; only its valueList is reachable through a getter, the group
   * string being filled by Gson alone.
   */
  public static class LogConfigGroup {

    @SerializedName("group")
    private String group;
    @SerializedName("valueList")
    private List<LogConfigItem> valueList;

    /**
     * Returns the list Gson built, or null when the group JSON had no valueList member.
     */
    public List<LogConfigItem> getValueList() {
      return valueList;
    }

    /**
     * Holds five config values as raw JSON strings plus the TrackConfig parsed from each; Gson
     * fills the strings, and each track field is set only by its own parse method.
     */
    public static class LogConfigItem {
      /**
       * Each of these strings is itself JSON object text, for example
       * {"repeatTime":60000,"numToTrack":5,"pageSize":20}, parsed on demand by the methods below
       * rather than by Gson.
       */
      @SerializedName("ZCYAndroidLogConfig")
      private String platformConfig;
      @SerializedName("SupplierAndroidLogConfig")
      private String supplierConfig;
      @SerializedName("FoodAndroidLogConfig")
      private String foodConfig;
      @SerializedName("IntegrationAndroidLogConfig")
      private String integrationConfig;
      @SerializedName("ReimburseAndroidLogConfig")
      private String reimburseConfig;

      /**
       * Set by parsePlatformTrack, each call replacing the object from the previous call; the
       * other four track fields follow the same rule with their own parse method.
       */
      private TrackConfig platformTrack;
      private TrackConfig supplierTrack;
      private TrackConfig foodTrack;
      private TrackConfig integrationTrack;
      private TrackConfig reimburseTrack;

      /**
       * Parses foodConfig into a new TrackConfig, stores it in foodTrack and returns it. Every key
       * is optional: a missing number stays 0 and a missing changedTrack or list stays null, while
       * a present array, even an empty one, yields a non-null list. foodConfig must be non-null
       * JSON object text, and the three methods below that reuse these steps have the same
       * requirement.
       */
      public TrackConfig parseFoodTrack() {
        // getAsJsonObject throws IllegalStateException when the text parses to something other
        // than an object, such as an array or a bare number, so nothing after this line runs for
        // such input.
        JsonObject modelJson = JsonParser.parseString(foodConfig).getAsJsonObject();


        // Assigned only after parsing succeeded, and before any key is read, so input of {} still
        // returns and stores an object with all numbers at 0.
        foodTrack = new TrackConfig();
        if (modelJson.has("repeatTime")) {
          // Read as long to match the field, so a value beyond the int range, such as 3000000000,
          // keeps its size; the next two keys are read as int.
          foodTrack.setRepeatTime(modelJson.get("repeatTime").getAsLong());
        }
        if (modelJson.has("numToTrack")) {
          foodTrack.setNumToTrack(modelJson.get("numToTrack").getAsInt());
        }
        if (modelJson.has("pageSize")) {
          foodTrack.setPageSize(modelJson.get("pageSize").getAsInt());
        }
        if (modelJson.has("changedTrack")) {
          // changedTrack must be a JSON object; its type, position and priority arrays are each
          // optional and read the same way, one entry object per array element.
          JsonObject changedTrackJson = modelJson.get("changedTrack").getAsJsonObject();
          TrackConfig.ChangedTrack changedTrack = new TrackConfig.ChangedTrack();
          if (changedTrackJson.has("type")) {
            // An empty array gives an empty list rather than null, so a caller can tell an absent
            // key (null list) from an empty one.
            JsonArray typeArray = changedTrackJson.get("type").getAsJsonArray();
            List<TrackConfig.ChangedTrack.TypeEntry> typeList = new ArrayList<>();
            for (JsonElement item : typeArray) {
              TrackConfig.ChangedTrack.TypeEntry type = new TrackConfig.ChangedTrack.TypeEntry();
              // Each element must be an object with both name and priority; JsonObject.get returns
              // null for an absent member, so a missing one fails on the chained getAs call.
              type.setName(item.getAsJsonObject().get("name").getAsString());
              type.setPriority(item.getAsJsonObject().get("priority").getAsInt());
              typeList.add(type);
            }
            changedTrack.setType(typeList);
          }
          if (changedTrackJson.has("position")) {
            JsonArray positionArray = changedTrackJson.get("position").getAsJsonArray();
            List<TrackConfig.ChangedTrack.PositionEntry> positionList = new ArrayList<>();
            for (JsonElement item : positionArray) {
              TrackConfig.ChangedTrack.PositionEntry position = new TrackConfig.ChangedTrack.PositionEntry();
              // Position entries repeat the type entries' name and priority shape but are built as
              // their own class, so the two lists never mix.
              position.setName(item.getAsJsonObject().get("name").getAsString());
              position.setPriority(item.getAsJsonObject().get("priority").getAsInt());
              positionList.add(position);
            }
            changedTrack.setPosition(positionList);
          }
          // Here priority names an array of entries, unlike the numeric priority member inside
          // each entry.
          if (changedTrackJson.has("priority")) {
            JsonArray priorityArray = changedTrackJson.get("priority").getAsJsonArray();
            List<TrackConfig.ChangedTrack.PriorityEntry> priorityList = new ArrayList<>();
            for (JsonElement item : priorityArray) {
              TrackConfig.ChangedTrack.PriorityEntry priority = new TrackConfig.ChangedTrack.PriorityEntry();
              // The id comes from the element's name member read as an int, so in priority entries
              // name holds a number: {"name":3,"priority":1} gives id 3 and priority 1.
              priority.setId(item.getAsJsonObject().get("name").getAsInt());
              priority.setPriority(item.getAsJsonObject().get("priority").getAsInt());
              priorityList.add(priority);
            }
            changedTrack.setPriority(priorityList);
          }
          // Attached only after all three lists are built, so an exception inside a list leaves
          // foodTrack holding the numbers read so far but no changedTrack.
          foodTrack.setChangedTrack(changedTrack);
        }
        return foodTrack;
      }

      /**
       * Same steps as parseFoodTrack, but reads integrationConfig and stores the result in
       * integrationTrack.
       */
      public TrackConfig parseIntegrationTrack() {
        JsonObject modelJson = JsonParser.parseString(integrationConfig).getAsJsonObject();


        // Comes after the parse on the line above, so malformed integrationConfig throws before
        // integrationTrack is touched and the object from any earlier call stays in place.
        integrationTrack = new TrackConfig();
        if (modelJson.has("repeatTime")) {
          integrationTrack.setRepeatTime(modelJson.get("repeatTime").getAsLong());
        }
        if (modelJson.has("numToTrack")) {
          integrationTrack.setNumToTrack(modelJson.get("numToTrack").getAsInt());
        }
        if (modelJson.has("pageSize")) {
          integrationTrack.setPageSize(modelJson.get("pageSize").getAsInt());
        }
        if (modelJson.has("changedTrack")) {
          JsonObject changedTrackJson = modelJson.get("changedTrack").getAsJsonObject();
          TrackConfig.ChangedTrack changedTrack = new TrackConfig.ChangedTrack();
          if (changedTrackJson.has("type")) {
            JsonArray typeArray = changedTrackJson.get("type").getAsJsonArray();
            List<TrackConfig.ChangedTrack.TypeEntry> typeList = new ArrayList<>();
            for (JsonElement item : typeArray) {
              TrackConfig.ChangedTrack.TypeEntry type = new TrackConfig.ChangedTrack.TypeEntry();
              type.setName(item.getAsJsonObject().get("name").getAsString());
              type.setPriority(item.getAsJsonObject().get("priority").getAsInt());
              typeList.add(type);
            }
            changedTrack.setType(typeList);
          }
          if (changedTrackJson.has("position")) {
            JsonArray positionArray = changedTrackJson.get("position").getAsJsonArray();
            List<TrackConfig.ChangedTrack.PositionEntry> positionList = new ArrayList<>();
            for (JsonElement item : positionArray) {
              TrackConfig.ChangedTrack.PositionEntry position = new TrackConfig.ChangedTrack.PositionEntry();
              position.setName(item.getAsJsonObject().get("name").getAsString());
              position.setPriority(item.getAsJsonObject().get("priority").getAsInt());
              positionList.add(position);
            }
            changedTrack.setPosition(positionList);
          }
          if (changedTrackJson.has("priority")) {
            JsonArray priorityArray = changedTrackJson.get("priority").getAsJsonArray();
            List<TrackConfig.ChangedTrack.PriorityEntry> priorityList = new ArrayList<>();
            for (JsonElement item : priorityArray) {
              TrackConfig.ChangedTrack.PriorityEntry priority = new TrackConfig.ChangedTrack.PriorityEntry();
              priority.setId(item.getAsJsonObject().get("name").getAsInt());
              priority.setPriority(item.getAsJsonObject().get("priority").getAsInt());
              priorityList.add(priority);
            }
            changedTrack.setPriority(priorityList);
          }
          integrationTrack.setChangedTrack(changedTrack);
        }
        return integrationTrack;
      }

      /**
       * Unlike the other four parse methods, this one accepts a null reimburseConfig and then
       * returns a TrackConfig with every number at 0 and no changedTrack.
       */
      public TrackConfig parseReimburseTrack() {
        // Replaced before the text is parsed, so even when parsing throws, reimburseTrack already
        // points at a fresh, empty object instead of the earlier result.
        reimburseTrack = new TrackConfig();
        if (reimburseConfig != null) {
          JsonObject modelJson = JsonParser.parseString(reimburseConfig).getAsJsonObject();
          if (modelJson.has("repeatTime")) {
            reimburseTrack.setRepeatTime(modelJson.get("repeatTime").getAsLong());
          }
          if (modelJson.has("numToTrack")) {
            reimburseTrack.setNumToTrack(modelJson.get("numToTrack").getAsInt());
          }
          if (modelJson.has("pageSize")) {
            reimburseTrack.setPageSize(modelJson.get("pageSize").getAsInt());
          }
          if (modelJson.has("changedTrack")) {
            JsonObject changedTrackJson = modelJson.get("changedTrack").getAsJsonObject();
            TrackConfig.ChangedTrack changedTrack = new TrackConfig.ChangedTrack();
            if (changedTrackJson.has("type")) {
              JsonArray typeArray = changedTrackJson.get("type").getAsJsonArray();
              List<TrackConfig.ChangedTrack.TypeEntry> typeList = new ArrayList<>();
              for (JsonElement item : typeArray) {
                TrackConfig.ChangedTrack.TypeEntry type = new TrackConfig.ChangedTrack.TypeEntry();
                type.setName(item.getAsJsonObject().get("name").getAsString());
                type.setPriority(item.getAsJsonObject().get("priority").getAsInt());
                typeList.add(type);
              }
              changedTrack.setType(typeList);
            }
            if (changedTrackJson.has("position")) {
              JsonArray positionArray = changedTrackJson.get("position").getAsJsonArray();
              List<TrackConfig.ChangedTrack.PositionEntry> positionList = new ArrayList<>();
              for (JsonElement item : positionArray) {
                TrackConfig.ChangedTrack.PositionEntry position = new TrackConfig.ChangedTrack.PositionEntry();
                position.setName(item.getAsJsonObject().get("name").getAsString());
                position.setPriority(item.getAsJsonObject().get("priority").getAsInt());
                positionList.add(position);
              }
              changedTrack.setPosition(positionList);
            }
            if (changedTrackJson.has("priority")) {
              JsonArray priorityArray = changedTrackJson.get("priority").getAsJsonArray();
              List<TrackConfig.ChangedTrack.PriorityEntry> priorityList = new ArrayList<>();
              for (JsonElement item : priorityArray) {
                TrackConfig.ChangedTrack.PriorityEntry priority = new TrackConfig.ChangedTrack.PriorityEntry();
                priority.setId(item.getAsJsonObject().get("name").getAsInt());
                priority.setPriority(item.getAsJsonObject().get("priority").getAsInt());
                priorityList.add(priority);
              }
              changedTrack.setPriority(priorityList);
            }
            reimburseTrack.setChangedTrack(changedTrack);
          }
        }
        return reimburseTrack;
      }

      /**
       * Same steps as parseFoodTrack, but reads supplierConfig and stores the result in
       * supplierTrack.
       */
      public TrackConfig parseSupplierTrack() {
        JsonObject modelJson = JsonParser.parseString(supplierConfig).getAsJsonObject();


        // Same ordering as in parseIntegrationTrack: a parse failure leaves the earlier
        // supplierTrack untouched.
        supplierTrack = new TrackConfig();
        if (modelJson.has("repeatTime")) {
          supplierTrack.setRepeatTime(modelJson.get("repeatTime").getAsLong());
        }
        if (modelJson.has("numToTrack")) {
          supplierTrack.setNumToTrack(modelJson.get("numToTrack").getAsInt());
        }
        if (modelJson.has("pageSize")) {
          supplierTrack.setPageSize(modelJson.get("pageSize").getAsInt());
        }
        if (modelJson.has("changedTrack")) {
          JsonObject changedTrackJson = modelJson.get("changedTrack").getAsJsonObject();
          TrackConfig.ChangedTrack changedTrack = new TrackConfig.ChangedTrack();
          if (changedTrackJson.has("type")) {
            JsonArray typeArray = changedTrackJson.get("type").getAsJsonArray();
            List<TrackConfig.ChangedTrack.TypeEntry> typeList = new ArrayList<>();
            for (JsonElement item : typeArray) {
              TrackConfig.ChangedTrack.TypeEntry type = new TrackConfig.ChangedTrack.TypeEntry();
              type.setName(item.getAsJsonObject().get("name").getAsString());
              type.setPriority(item.getAsJsonObject().get("priority").getAsInt());
              typeList.add(type);
            }
            changedTrack.setType(typeList);
          }
          if (changedTrackJson.has("position")) {
            JsonArray positionArray = changedTrackJson.get("position").getAsJsonArray();
            List<TrackConfig.ChangedTrack.PositionEntry> positionList = new ArrayList<>();
            for (JsonElement item : positionArray) {
              TrackConfig.ChangedTrack.PositionEntry position = new TrackConfig.ChangedTrack.PositionEntry();
              position.setName(item.getAsJsonObject().get("name").getAsString());
              position.setPriority(item.getAsJsonObject().get("priority").getAsInt());
              positionList.add(position);
            }
            changedTrack.setPosition(positionList);
          }
          if (changedTrackJson.has("priority")) {
            JsonArray priorityArray = changedTrackJson.get("priority").getAsJsonArray();
            List<TrackConfig.ChangedTrack.PriorityEntry> priorityList = new ArrayList<>();
            for (JsonElement item : priorityArray) {
              TrackConfig.ChangedTrack.PriorityEntry priority = new TrackConfig.ChangedTrack.PriorityEntry();
              priority.setId(item.getAsJsonObject().get("name").getAsInt());
              priority.setPriority(item.getAsJsonObject().get("priority").getAsInt());
              priorityList.add(priority);
            }
            changedTrack.setPriority(priorityList);
          }
          supplierTrack.setChangedTrack(changedTrack);
        }
        return supplierTrack;
      }

      /**
       * Same steps as parseFoodTrack, but reads platformConfig and stores the result in
       * platformTrack.
       */
      public TrackConfig parsePlatformTrack() {
        JsonObject modelJson = JsonParser.parseString(platformConfig).getAsJsonObject();


        platformTrack = new TrackConfig();
        if (modelJson.has("repeatTime")) {
          platformTrack.setRepeatTime(modelJson.get("repeatTime").getAsLong());
        }
        if (modelJson.has("numToTrack")) {
          platformTrack.setNumToTrack(modelJson.get("numToTrack").getAsInt());
        }
        if (modelJson.has("pageSize")) {
          platformTrack.setPageSize(modelJson.get("pageSize").getAsInt());
        }
        if (modelJson.has("changedTrack")) {
          JsonObject changedTrackJson = modelJson.get("changedTrack").getAsJsonObject();
          TrackConfig.ChangedTrack changedTrack = new TrackConfig.ChangedTrack();
          if (changedTrackJson.has("type")) {
            JsonArray typeArray = changedTrackJson.get("type").getAsJsonArray();
            List<TrackConfig.ChangedTrack.TypeEntry> typeList = new ArrayList<>();
            for (JsonElement item : typeArray) {
              TrackConfig.ChangedTrack.TypeEntry type = new TrackConfig.ChangedTrack.TypeEntry();
              type.setName(item.getAsJsonObject().get("name").getAsString());
              type.setPriority(item.getAsJsonObject().get("priority").getAsInt());
              typeList.add(type);
            }
            changedTrack.setType(typeList);
          }
          if (changedTrackJson.has("position")) {
            JsonArray positionArray = changedTrackJson.get("position").getAsJsonArray();
            List<TrackConfig.ChangedTrack.PositionEntry> positionList = new ArrayList<>();
            for (JsonElement item : positionArray) {
              TrackConfig.ChangedTrack.PositionEntry position = new TrackConfig.ChangedTrack.PositionEntry();
              position.setName(item.getAsJsonObject().get("name").getAsString());
              position.setPriority(item.getAsJsonObject().get("priority").getAsInt());
              positionList.add(position);
            }
            changedTrack.setPosition(positionList);
          }
          if (changedTrackJson.has("priority")) {
            JsonArray priorityArray = changedTrackJson.get("priority").getAsJsonArray();
            List<TrackConfig.ChangedTrack.PriorityEntry> priorityList = new ArrayList<>();
            for (JsonElement item : priorityArray) {
              TrackConfig.ChangedTrack.PriorityEntry priority = new TrackConfig.ChangedTrack.PriorityEntry();
              priority.setId(item.getAsJsonObject().get("name").getAsInt());
              priority.setPriority(item.getAsJsonObject().get("priority").getAsInt());
              priorityList.add(priority);
            }
            changedTrack.setPriority(priorityList);
          }
          platformTrack.setChangedTrack(changedTrack);
        }
        return platformTrack;
      }

      /**
       * Plain holder filled by hand in the parse* methods. repeatTime is read with getAsLong and the
       * other two numbers with getAsInt, matching the field types.
       */
      public static class TrackConfig {
        /**
         * These names match the keys the parse methods read by hand, so the same JSON shape
         * applies if Gson ever maps a TrackConfig directly.
         */
        @SerializedName("repeatTime")
        private long repeatTime;
        @SerializedName("numToTrack")
        private int numToTrack;
        @SerializedName("pageSize")
        private int pageSize;
        @SerializedName("changedTrack")
        private ChangedTrack changedTrack;

        public void setChangedTrack(ChangedTrack changedTrack) {
          this.changedTrack = changedTrack;
        }

        /**
         * Returns null when the parsed text had no changedTrack key, so callers must check before
         * reading its lists.
         */
        public TrackConfig.ChangedTrack getChangedTrack() {
          return changedTrack;
        }

        public int getNumToTrack() {
          return numToTrack;
        }

        public int getPageSize() {
          return pageSize;
        }

        public long getRepeatTime() {
          return repeatTime;
        }

        public void setNumToTrack(int numToTrack) {
          this.numToTrack = numToTrack;
        }

        public void setPageSize(int pageSize) {
          this.pageSize = pageSize;
        }

        public void setRepeatTime(long repeatTime) {
          this.repeatTime = repeatTime;
        }

        /**
         * Three optional lists of ranked entries; each stays null when its key was absent, and
         * each setter stores the list object it is given.
         */
        public static class ChangedTrack {

          private List<TypeEntry> type;

          private List<PositionEntry> position;

          private List<PriorityEntry> priority;

          public void setType(List<TypeEntry> type) {
            this.type = type;
          }

          public List<PositionEntry> getPosition() {
            return position;
          }

          public List<PriorityEntry> getPriority() {
            return priority;
          }

          public List<TypeEntry> getType() {
            return type;
          }

          public void setPosition(List<PositionEntry> position) {
            this.position = position;
          }

          public void setPriority(List<PriorityEntry> priority) {
            this.priority = priority;
          }

          /**
           * Name and priority pair built from one element of the type array.
           */
          public static class TypeEntry {
            private String name;
            private int priority;

            public String getName() {
              return name;
            }

            public int getPriority() {
              return priority;
            }

            public void setName(String name) {
              this.name = name;
            }

            public void setPriority(int priority) {
              this.priority = priority;
            }
          }

          /**
           * Same name and priority shape as TypeEntry, built from one element of the position
           * array.
           */
          public static class PositionEntry {
            private String name;
            private int priority;

            public String getName() {
              return name;
            }

            public int getPriority() {
              return priority;
            }

            public void setName(String name) {
              this.name = name;
            }

            public void setPriority(int priority) {
              this.priority = priority;
            }
          }

          /**
           * Pairs an int id, taken from the element's name member, with that element's priority.
           */
          public static class PriorityEntry {
            private int id;
            private int priority;

            public int getId() {
              return id;
            }

            public int getPriority() {
              return priority;
            }

            public void setId(int id) {
              this.id = id;
            }

            public void setPriority(int priority) {
              this.priority = priority;
            }
          }
        }
      }
    }
  }
}
