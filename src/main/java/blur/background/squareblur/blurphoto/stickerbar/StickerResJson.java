/*
 * Holds a sticker-list response as plain getters and setters: a status, a message, a server time
 * and a list of groups. Each group (DataBean) carries its own id, name, description, icon, sort
 * number and a list of entries (ConfBean), and each entry nests one MaterialBean describing the
 * downloadable content. Nothing here validates or fills the values; int fields read as 0 and
 * String, list and object fields as null until set, so callers must check data, conf and material
 * before walking down the tree.
 */
package blur.background.squareblur.blurphoto.stickerbar;

import java.util.List;

public class StickerResJson {

  private int status;
  private String msg;
  private int server_time;
  private List<DataBean> data;

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public int getServer_time() {
    return server_time;
  }

  public void setServer_time(int server_time) {
    this.server_time = server_time;
  }

  public List<DataBean> getData() {
    return data;
  }

  public void setData(List<DataBean> data) {
    this.data = data;
  }

  /**
   * One sticker group in the response; the conf list holds its entries in the order they were set.
   */
  public static class DataBean {

    private int id;
    private String name;
    private String desc;
    private String icon;
    private int sort_num;
    private List<ConfBean> conf;

    public int getId() {
      return id;
    }

    public void setId(int id) {
      this.id = id;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getDesc() {
      return desc;
    }

    public void setDesc(String desc) {
      this.desc = desc;
    }

    public String getIcon() {
      return icon;
    }

    public void setIcon(String icon) {
      this.icon = icon;
    }

    public int getSort_num() {
      return sort_num;
    }

    public void setSort_num(int sort_num) {
      this.sort_num = sort_num;
    }

    public List<ConfBean> getConf() {
      return conf;
    }

    public void setConf(List<ConfBean> conf) {
      this.conf = conf;
    }

    /**
     * One entry of a group; the is_* fields are ints, not booleans, so any meaning beyond their
     * numeric value is left to the code that reads them.
     */
    public static class ConfBean {

      private int is_rec;
      private int g_id;
      private int is_m_banner;
      private int is_h_banner;
      private int is_h_cell;
      private int is_lock;
      private int is_hot;
      private int is_new;
      private int is_paid;
      private int position;
      private int update_time;
      private String uniqid;
      private int sort_num;
      /**
       * Version bounds are kept as raw strings; any comparison against an app version has to be
       * done by the caller.
       */
      private String max_version;
      private String min_version;
      private MaterialBean material;

      public int getIs_rec() {
        return is_rec;
      }

      public void setIs_rec(int is_rec) {
        this.is_rec = is_rec;
      }

      public int getG_id() {
        return g_id;
      }

      public void setG_id(int g_id) {
        this.g_id = g_id;
      }

      public int getIs_m_banner() {
        return is_m_banner;
      }

      public void setIs_m_banner(int is_m_banner) {
        this.is_m_banner = is_m_banner;
      }

      public int getIs_h_banner() {
        return is_h_banner;
      }

      public void setIs_h_banner(int is_h_banner) {
        this.is_h_banner = is_h_banner;
      }

      public int getIs_h_cell() {
        return is_h_cell;
      }

      public void setIs_h_cell(int is_h_cell) {
        this.is_h_cell = is_h_cell;
      }

      public int getIs_lock() {
        return is_lock;
      }

      public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
      }

      public int getIs_hot() {
        return is_hot;
      }

      public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
      }

      public int getIs_new() {
        return is_new;
      }

      public void setIs_new(int is_new) {
        this.is_new = is_new;
      }

      public int getIs_paid() {
        return is_paid;
      }

      public void setIs_paid(int is_paid) {
        this.is_paid = is_paid;
      }

      public int getPosition() {
        return position;
      }

      public void setPosition(int position) {
        this.position = position;
      }

      public int getUpdate_time() {
        return update_time;
      }

      public void setUpdate_time(int update_time) {
        this.update_time = update_time;
      }

      public String getUniqid() {
        return uniqid;
      }

      public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
      }

      public int getSort_num() {
        return sort_num;
      }

      public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
      }

      public String getMax_version() {
        return max_version;
      }

      public void setMax_version(String max_version) {
        this.max_version = max_version;
      }

      public String getMin_version() {
        return min_version;
      }

      public void setMin_version(String min_version) {
        this.min_version = min_version;
      }

      public MaterialBean getMaterial() {
        return material;
      }

      public void setMaterial(MaterialBean material) {
        this.material = material;
      }

      /**
       * Content of one entry: text fields for its name, description and image paths, the data_zip
       * reference and two int counters, data_number and data_size.
       */
      public static class MaterialBean {

        private int id;
        private String name;
        private String desc;
        private String thumbs;
        private String icon;
        private String image;
        private String banner;
        /**
         * Stored exactly as received; no path or address checking happens in this class.
         */
        private String data_zip;
        private int data_number;
        private int data_size;

        public int getId() {
          return id;
        }

        public void setId(int id) {
          this.id = id;
        }

        public String getName() {
          return name;
        }

        public void setName(String name) {
          this.name = name;
        }

        public String getDesc() {
          return desc;
        }

        public void setDesc(String desc) {
          this.desc = desc;
        }

        public String getThumbs() {
          return thumbs;
        }

        public void setThumbs(String thumbs) {
          this.thumbs = thumbs;
        }

        public String getIcon() {
          return icon;
        }

        public void setIcon(String icon) {
          this.icon = icon;
        }

        public String getImage() {
          return image;
        }

        public void setImage(String image) {
          this.image = image;
        }

        public String getBanner() {
          return banner;
        }

        public void setBanner(String banner) {
          this.banner = banner;
        }

        public String getData_zip() {
          return data_zip;
        }

        public void setData_zip(String data_zip) {
          this.data_zip = data_zip;
        }

        public int getData_number() {
          return data_number;
        }

        public void setData_number(int data_number) {
          this.data_number = data_number;
        }

        public int getData_size() {
          return data_size;
        }

        public void setData_size(int data_size) {
          this.data_size = data_size;
        }
      }
    }
  }
}
