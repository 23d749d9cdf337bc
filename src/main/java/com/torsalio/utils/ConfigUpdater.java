/*
 * Keeps three remote configuration entries (template, banner images and start page) in the app's
 * DataCache in step with a version list on the server. checkConfigUpdate seeds each entry at
 * version 1 and downloads the version list chosen by package name. For each entry whose server
 * version is higher, it stores the new entry and then calls that entry's update method, which
 * downloads the file named by the entry's file_url and caches the parsed content. The update
 * methods read the entry back from the cache, so the new entry must be put before they run. All
 * methods are static and share one cache field, which most of them fetch again from App when it is
 * null.
 */
package com.torsalio.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.torsalio.app.App;
import com.torsalio.dao.AllConfig.InitConfig;

import java.util.List;

import org.json.JSONArray;

/**
 * 
 * 类描述：配置版本检测更新
 * 
 */
public class ConfigUpdater {
	private static final String logTag = ConfigUpdater.class.getSimpleName();
	/** 缓存 */
	private static DataCache cache = App.getApp().getaCache();
	/**
	 * Set by checkConfigUpdate just before the version list is downloaded.
	 */
	private static String configUrl = "";

	/** 创建配置的缓存 */
	public static void initDefaultConfigs() {
		// A version-1 placeholder is written only when nothing is cached under the key, so an
		// existing entry and its version survive. A server version of 2 or more then counts as
		// newer. The cache must already be non-null, because unlike the other methods this one
		// never fetches it again.
		if ((InitConfig) cache.getAsObject("config_template") == null) {
			InitConfig config = new InitConfig();
			config.setVersion(1);
			cache.put("config_template", config);
		}

		if ((InitConfig) cache.getAsObject("config_ad_img") == null) {
			InitConfig config = new InitConfig();
			config.setVersion(1);
			cache.put("config_ad_img", config);
		}

		if ((InitConfig) cache.getAsObject("config_start_page") == null) {
			InitConfig config = new InitConfig();
			config.setVersion(1);
			cache.put("config_start_page", config);
		}
	}

	/**
	 * 比较配置版本，发现无缓存或缓存旧本则更新配置
	 * 
	 * @param context
	 */
	public static void checkConfigUpdate(Context context) {
		if (cache == null) {
			cache = App.getApp().getaCache();
		}
		// 创建配置的缓存
		initDefaultConfigs();

		// 根据包名更新配置文件
		String packageName = App.getApp().getPackageName();
		LogUtil.log(logTag, "更新的包名：" + packageName);
		// An empty package name skips the whole check, including the download. An unrecognised
		// name falls back to the same query as the first branch.
		if (!AppCommonUtils.isEmptyString(packageName)) {
			if (packageName.equals("com.torsalio.tgw")) {
				configUrl = "http://config.example/op/init_config/configFileVersion?accessType=tgw";
			} else if (packageName.equals("com.belvolor.stock.activity")) {
				configUrl = "http://config.example/op/init_config/configFileVersion?accessType=hgcj";
			} else {
				configUrl = "http://config.example/op/init_config/configFileVersion?accessType=tgw";
			}

			// An empty or failed download is logged as a failure, and the cached entries stay as
			// they are.
			String t_content = BitmapLoader.downloadString(configUrl);
			if (!AppCommonUtils.isEmptyString(t_content)) {
				List<InitConfig> list = JsonUtils.parseConfigInfoList(t_content);
				
				// Entries are matched by config_name, and names other than the three known keys
				// are ignored. If a name appears twice, the second entry is compared against the
				// first one just stored.
				for (int i = 0; i < list.size(); i++) {
					InitConfig config = list.get(i);

					// 请求模板配置
					if ("config_template".equals(config.getConfig_name())) {
						InitConfig config_template = (InitConfig) cache
								.getAsObject("config_template");
						// 当前版本大于缓存版本，则更新模板配置文件
						if (config_template != null) {
							// The check is strictly greater: with version 1 cached, server version
							// 2 replaces the entry and runs updateTemplateConfig, while an equal
							// version 1 is only logged. The put comes first because
							// updateTemplateConfig reads its file_url from the cache.
							if (config.getVersion() > config_template.getVersion()) {
								cache.put("config_template", config);
								LogUtil.log(logTag, "请求更新模块配置成功");
								ConfigUpdater.updateTemplateConfig();
							} else {
								LogUtil.log(logTag, "模块配置为最新版本");
							}
						} else {
							// 无缓存则更新缓存配置
							cache.put("config_template", config);
							LogUtil.log(logTag, "请求更新模块配置成功");
						}
					}

					// 请求banner配置
					if ("config_ad_img".equals(config.getConfig_name())) {
						InitConfig config_ad_img = (InitConfig) cache
								.getAsObject("config_ad_img");
						// 当前版本大于缓存版本，则更新轮播图配置文件
						if (config_ad_img != null) {
							// Same rule as the template entry: a newer version is stored first,
							// and then updateBanners downloads the banner file it points to.
							if (config.getVersion() > config_ad_img.getVersion()) {
								cache.put("config_ad_img", config);
								LogUtil.log(logTag, "请求更新轮播图配置成功");
								ConfigUpdater.updateBanners();
							} else {
								LogUtil.log(logTag, "轮播图配置为最新版本");
							}
						} else {
							// 无缓存则更新缓存配置
							cache.put("config_ad_img", config);
							LogUtil.log(logTag, "请求更新轮播图配置成功");
						}
					}

					// 请求启动页配置
					if ("config_start_page".equals(config.getConfig_name())) {
						InitConfig config_start_page = (InitConfig) cache
								.getAsObject("config_start_page");
						// 当前版本大于缓存版本，则更新启动图配置文件
						if (config_start_page != null) {
							// A newer start-page version is stored before updateStartPage reads it
							// from the cache.
							if (config.getVersion() > config_start_page
									.getVersion()) {
								cache.put("config_start_page", config);
								LogUtil.log(logTag, "请求更新广告配置成功");
								ConfigUpdater.updateStartPage(context);
							} else {
								LogUtil.log(logTag, "广告配置为最新版本");
								// Even with an unchanged version, this fills in the start-page
								// bitmap if none is cached, for example after an earlier image
								// download failed.
								ConfigUpdater.downloadStartPageBitmap();
							}
						} else {
							// 无缓存则更新缓存配置
							cache.put("config_start_page", config);
							LogUtil.log(logTag, "请求更新广告配置成功");
						}
					}
				}
			} else {
				LogUtil.log(logTag, "请求配置更新版本失败");
			}
		}
	}

	/**
	 * 从缓存中读取广告地址配置文件，获取广告里面的json，并缓存
	 * 
	 * @param context
	 */
	public static void updateStartPage(Context context) {
		if (cache == null) {
			cache = App.getApp().getaCache();
		}

		// 请求广告地址配置
		InitConfig start_page = (InitConfig) cache
				.getAsObject("config_start_page");
		// The entry's file_url points to a JSON file whose "start_page_info" list is parsed.
		if (start_page != null) {
			String t_content = BitmapLoader.downloadString(start_page.getFile_url());
			if (!AppCommonUtils.isEmptyString(t_content)) {
				List<InitConfig> list = JsonUtils.parseInitConfigList(t_content, "start_page_info");
				// Only the first element is used. It is cached as start_page_info, and its own
				// file_url is the image fetched by updateStartPageBitmap.
				if (list.size() > 0) {
					cache.put("start_page_info", list.get(0));
					LogUtil.log(logTag, "请求更新广告成功");
					ConfigUpdater.updateStartPageBitmap(list.get(0).getFile_url());
				} else {
					LogUtil.log(logTag, "请求更新广告图--无数据");
				}
			} else {
				LogUtil.log(logTag, "请求更新广告图失败，下载失败");
			}
		} else {
			LogUtil.log(logTag, "请求更新广告图失败,未找到地址文件");
		}
	}

	/** 读取banner文件并分别缓存各个页面banner上的图片 */
	public static void updateBanners() {
		if (cache == null) {
			cache = App.getApp().getaCache();
		}
		InitConfig ad_img = (InitConfig) cache.getAsObject("config_ad_img");
		if (ad_img != null) {
			// 获取json内容，各个页面banner，都有自己的一个json数组
			String t_content = BitmapLoader.downloadString(ad_img.getFile_url());
			if (!AppCommonUtils.isEmptyString(t_content)) {

				// 首页banner图
				JSONArray ary = JsonUtils.extractAdImgArray(t_content, "main_page_ad_img");
				// A page's key is written only when its array has at least one element, so an
				// empty array leaves that page's earlier banners in the cache.
				if (ary.length() > 0) {
					cache.put("main_page_ad_img", ary);
					LogUtil.log(logTag, "请求更新首页banner成功");
				} else {
					LogUtil.log(logTag, "请求更新首页banner--无数据");
				}

				// 观点banner图
				JSONArray ary_point = JsonUtils.extractAdImgArray(t_content,
						"point_page_ad_img");
				if (ary_point.length() > 0) {
					cache.put("point_page_ad_img", ary_point);
					LogUtil.log(logTag, "请求更新观点banner成功");
				} else {
					LogUtil.log(logTag, "请求更新观点banner--无数据");
				}

				// 计划banner图
				JSONArray ary_combination = JsonUtils.extractAdImgArray(t_content,
						"combination_page_ad_img");
				if (ary_combination.length() > 0) {
					cache.put("combination_page_ad_img", ary_combination);
					LogUtil.log(logTag, "请求更新计划banner成功");
				} else {
					LogUtil.log(logTag, "请求更新计划banner--无数据");
				}

			} else {
				LogUtil.log(logTag, "请求更新banner失败，下载失败");
			}
		} else {
			LogUtil.log(logTag, "请求更新banner失败,未找到地址文件");
		}

	}

	/** 下载模板配置文件，并与缓存的版本比较 */
	public static void updateTemplateConfig() {
		if (cache == null) {
			cache = App.getApp().getaCache();
		}
		InitConfig config_template = (InitConfig) cache
				.getAsObject("config_template");
		if (config_template != null) {
			String t_content = BitmapLoader
					.downloadString(config_template.getFile_url());
			if (!AppCommonUtils.isEmptyString(t_content)) {
				// Passes the downloaded template list to compareTemplateConfig, which stores it as
				// the new template_config_file text.
				compareTemplateConfig(t_content);
			} else {
				LogUtil.log(logTag, "请求更新模板配置下载失败");
			}
		} else {
			LogUtil.log(logTag, "请求更新模板配置失败,未找到更新地址文件");
		}

	}

	/**
	 * 比较新旧模板配置的版本，并缓存新的模板配置
	 * 
	 * @param newstr
	 *            本次下载的模板配置json
	 */
	public static void compareTemplateConfig(String newstr) {
		if (cache == null) {
			cache = App.getApp().getaCache();
		}

		// 读取当前版本对象
		String oldstr = cache.getAsString("template_config_file");
		// With no previous text, the comparison is skipped and the download is stored as the first
		// version.
		if (!AppCommonUtils.isEmptyString(oldstr)) {
			List<InitConfig> new_list = JsonUtils.parseInitConfigs(newstr);
			List<InitConfig> old_list = JsonUtils.parseInitConfigs(oldstr);
			// 遍历下载下来的模板，与缓存中同名的模板比较版本
			for (int i = 0; i < new_list.size(); i++) {
				InitConfig new_config = new_list.get(i);
				boolean isset = false;
				for (int j = 0; j < old_list.size(); j++) {
					InitConfig old_config = old_list.get(j);
					if (new_config.getFile_name().equals(
							old_config.getFile_name())) {
						// Equal or lower versions log that no update is needed; higher versions
						// log nothing here.
						if (new_config.getVersion() <= old_config.getVersion()) {
							LogUtil.log(logTag, old_config.getFile_name() + "--无需更新");
						}
						isset = true;
						break;
					}
				}

				// 新加的模板
				if (!isset) {
					LogUtil.log(logTag, "发现新文件，存版本号");
				}
			}
		} else {
			LogUtil.log(logTag, "第一次进入,初始化存版本号");
		}
		// Runs on every path, so the downloaded text always replaces the stored text whatever the
		// version comparison found.
		cache.put("template_config_file", newstr);

	}

	/**
	 * 更新配置模板文件
	 * 
	 * @param info
	 *            需要更新的配置的信息对象
	 */
	public static void updateTemplateFile(InitConfig info) {
		// The file_name doubles as the cache key for the downloaded text.
		String key = info.getFile_name();

		if (cache == null) {
			cache = App.getApp().getaCache();
		}
		String file_url = info.getFile_url();
		String t_content = BitmapLoader
				.downloadString(file_url);
		// An empty or failed download leaves any earlier text under the key untouched.
		if (!AppCommonUtils.isEmptyString(t_content)) {
			cache.put(key, t_content);
			LogUtil.log(logTag, "请求更新" + key + "模板数据成功");
		} else {
			LogUtil.log(logTag, "请求更新" + key + "模板配置失败");
		}
	}

	/** 下载广告图缓存 */
	public static void downloadStartPageBitmap() {
		if (cache == null) {
			cache = App.getApp().getaCache();
		}
		InitConfig info = (InitConfig) cache.getAsObject("start_page_info");
		if (info != null) {
			String file_url = info.getFile_url();
			// Downloads only when no bitmap is cached under start_page_bitmap. An existing bitmap
			// is kept even if start_page_info now names another URL; updateStartPage replaces it
			// through updateStartPageBitmap instead.
			Bitmap bm = cache.getAsBitmap("start_page_bitmap");
			if (bm == null) {
				Bitmap bmp = BitmapLoader.downloadBitmap(file_url);
				if (bmp != null) {
					cache.put("start_page_bitmap", bmp);
					LogUtil.log(logTag, "下载" + file_url + "广告图成功");
				} else {
					LogUtil.log(logTag, "下载" + file_url + "广告图失败");
				}
			} else {
				LogUtil.log(logTag, "广告图为最新版本");
			}
		} else {
			LogUtil.log(logTag, "下载广告图失败,");
		}
	}

	/**
	 * 更新启动广告图
	 * 
	 * @param file_url
	 *            广告图url
	 */
	public static void updateStartPageBitmap(String file_url) {
		if (cache == null) {
			cache = App.getApp().getaCache();
		}
		// An empty URL puts a null bitmap under start_page_bitmap, marking the start page as
		// having no image.
		if (AppCommonUtils.isEmptyString(file_url)) {
			cache.put("start_page_bitmap", (Bitmap) null);
			LogUtil.log(logTag, "下载广告图 -- 无数据");
		} else {
			// A failed download keeps whatever bitmap was cached before.
			Bitmap bm = BitmapLoader.downloadBitmap(file_url);
			if (bm != null) {
				cache.put("start_page_bitmap", bm);
				LogUtil.log(logTag, "请求更新下载" + file_url + "广告图成功");
			} else {
				LogUtil.log(logTag, "请求更新下载" + file_url + "广告图失败");
			}
		}
	}


}
