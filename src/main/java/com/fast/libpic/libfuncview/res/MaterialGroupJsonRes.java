/*
 * Holds the store list as fastjson builds it from the server reply; StorageUtils.parseEffectGroups
 * parses into it and hands each element of data to EffectDataWrapper. The classes only carry
 * values. Fastjson writes through the public setters, so each setter must keep the name that
 * matches its key. A key missing from the reply leaves its field null, or 0 for id. The nested
 * classes are static so fastjson can create them without an outer instance.
 */
package com.fast.libpic.libfuncview.res;

import java.util.List;

/**
 * The effect store JSON, as fastjson fills it: data holds the groups, each group's conf the
 * entries, and each entry one material. Field names are the JSON keys; flags, versions and counts
 * are kept as strings (the server may send them as strings or numbers).
 */
public class MaterialGroupJsonRes {
    /**
     * If the reply has no data key this stays null; parseEffectGroups then fails on data.size(),
     * catches the RuntimeException and returns null, the same result it gives for JSON that does
     * not parse.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * This is the path fastjson writes through; a renamed or removed setter leaves its key unread
     * and raises no error.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One store group: its name, icon URL and entries.
     */
    public static class DataBean {
        private String name;
        private String icon;
        /**
         * Entries keep the order the server sent them in; nothing here sorts by sort_num or
         * position.
         */
        private List<ConfBean> conf;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public List<ConfBean> getConf() {
            return conf;
        }

        public void setConf(List<ConfBean> conf) {
            this.conf = conf;
        }

        /**
         * One store entry: its flags and its material.
         */
        public static class ConfBean {
            private String uniqid;
            private String position;
            /**
             * The flags hold the raw text, null when the key is absent; call equals on the
             * constant, for example "1".equals(is_lock), so a missing flag reads as false rather
             * than throwing.
             */
            private String is_lock;
            private String is_hot;
            private String is_new;
            private String is_rec;
            private String is_m_banner;
            private String is_h_banner;
            private String is_h_cell;
            /**
             * is_paid is kept separately from is_lock, so a consumer can tell a paid entry from a
             * locked one.
             */
            private String is_paid;
            /**
             * The sort number is text, so sorting on it directly puts "10" before "9"; parse it
             * first to order numerically.
             */
            private String sort_num;
            /**
             * The version bounds have the same trap: compared as strings, "100" is below "99".
             */
            private String min_version;
            private String max_version;
            /**
             * The update time is passed through unchanged; no format is parsed or checked here.
             */
            private String update_time;
            private String g_id;
            /**
             * The material is null when an entry has no material object, so check it before
             * reading its zips.
             */
            private MaterialBean material;

            public String getUniqid() {
                return uniqid;
            }

            public void setUniqid(String uniqid) {
                this.uniqid = uniqid;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getIs_lock() {
                return is_lock;
            }

            public void setIs_lock(String is_lock) {
                this.is_lock = is_lock;
            }

            public String getIs_hot() {
                return is_hot;
            }

            public void setIs_hot(String is_hot) {
                this.is_hot = is_hot;
            }

            public String getIs_new() {
                return is_new;
            }

            public void setIs_new(String is_new) {
                this.is_new = is_new;
            }

            public String getIs_rec() {
                return is_rec;
            }

            public void setIs_rec(String is_rec) {
                this.is_rec = is_rec;
            }

            public String getIs_m_banner() {
                return is_m_banner;
            }

            public void setIs_m_banner(String is_m_banner) {
                this.is_m_banner = is_m_banner;
            }

            public String getIs_h_banner() {
                return is_h_banner;
            }

            public void setIs_h_banner(String is_h_banner) {
                this.is_h_banner = is_h_banner;
            }

            public String getIs_h_cell() {
                return is_h_cell;
            }

            public void setIs_h_cell(String is_h_cell) {
                this.is_h_cell = is_h_cell;
            }

            public String getIs_paid() {
                return is_paid;
            }

            public void setIs_paid(String is_paid) {
                this.is_paid = is_paid;
            }

            public String getSort_num() {
                return sort_num;
            }

            public void setSort_num(String sort_num) {
                this.sort_num = sort_num;
            }

            public String getMin_version() {
                return min_version;
            }

            public void setMin_version(String min_version) {
                this.min_version = min_version;
            }

            public String getMax_version() {
                return max_version;
            }

            public void setMax_version(String max_version) {
                this.max_version = max_version;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public String getG_id() {
                return g_id;
            }

            public void setG_id(String g_id) {
                this.g_id = g_id;
            }

            public MaterialBean getMaterial() {
                return material;
            }

            public void setMaterial(MaterialBean material) {
                this.material = material;
            }

            /**
             * The downloadable material: images, the effect zip and the data zip.
             */
            public static class MaterialBean {
                /**
                 * id is the only int field; a missing id stays 0, which cannot be told apart from
                 * a real id of 0.
                 */
                private int id;
                private String name;
                private String icon;
                private String image;
                private String banner;
                /**
                 * The effect archive and the data archive are separate keys, and either can be
                 * absent on its own.
                 */
                private String effect_zip;
                private String data_zip;
                /**
                 * Size and count stay as text, so whatever unit or formatting the server sends
                 * passes through unchanged; arithmetic on them needs a parse first.
                 */
                private String data_size;
                private String data_number;
                private String desc;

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

                public String getEffect_zip() {
                    return effect_zip;
                }

                public void setEffect_zip(String effect_zip) {
                    this.effect_zip = effect_zip;
                }

                public String getData_zip() {
                    return data_zip;
                }

                public void setData_zip(String data_zip) {
                    this.data_zip = data_zip;
                }

                public String getData_size() {
                    return data_size;
                }

                public void setData_size(String data_size) {
                    this.data_size = data_size;
                }

                public String getData_number() {
                    return data_number;
                }

                public void setData_number(String data_number) {
                    this.data_number = data_number;
                }

                public String getDesc() {
                    return desc;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }
            }
        }
    }
}
