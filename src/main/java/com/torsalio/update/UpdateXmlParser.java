/*
 * Parses the update XML with the DOM API into an UpdateInfo. Only direct element children of the
 * root are examined, and each child is matched by tag name: version, name, channel, package_name,
 * url, content and isforce. A missing tag leaves that field at its default and an unknown tag is
 * ignored. When a tag repeats, the last one wins.
 */
package com.torsalio.update;

import com.torsalio.utils.LogUtil;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Update.xml更新文件解析
 */
public class UpdateXmlParser {
    private static final String TAG = UpdateXmlParser.class.getSimpleName();
    public UpdateXmlParser() {
    }

    /**
     * org.w3c.dom的方式解析
     *
     * 具体的内容解析就可以自己写了，主要就是DOM模型
     * @param is 更新文件的输入流
     * @return UpdateInfo实体类
     * @throws Exception
     */
    public UpdateInfo parse2(InputStream is) throws Exception{

        UpdateInfo updateInfo = new UpdateInfo();
        int type;
        //org.w3c.dom是有属于自己的解析器的！就是DocumentBuilderFactory
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        //创建解析器
        DocumentBuilder builder = factory.newDocumentBuilder();

        //通过解析器解析inputStream，和SAX方式不同的，DOM模型的话，返回来就是直接一个Document对象
        Document document = builder.parse(is);
        //获取要操作元素的根节点的所有子节点
        NodeList nodeList = document.getDocumentElement().getChildNodes();

        // getChildNodes includes text and comment nodes such as whitespace between tags. The type
        // check below skips them, and elements nested deeper than one level are never visited.
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node childNode = nodeList.item(i);
            type = childNode.getNodeType();

            //通过获取TYPE的方式，判断是否为元素节点
            if (type == Node.ELEMENT_NODE) {

                Element element = (Element) childNode;
                if ("version".equals(element.getNodeName())){

                    int versionCode=0;
                    try {
                        // A non-numeric value, or an empty element whose first child is null,
                        // throws. The throw is caught, so versionCode stays 0.
                        versionCode = Integer.valueOf(element.getFirstChild().getNodeValue());
                    } catch (Exception e) {
                        LogUtil.d(TAG,"版本号不为数字");
                        e.printStackTrace();
                    }

                    updateInfo.setVersionCode(versionCode);

                } else if ("name".equals(element.getNodeName())) {

                    // The string fields take only the first child's value. An empty element has no
                    // child, so this throws a NullPointerException that leaves parse2; parseInfo
                    // then returns null for the whole file.
                    updateInfo.setName(element.getFirstChild().getNodeValue());

                } else if ("channel".equals(element.getNodeName())){

                    updateInfo.setChannel(element.getFirstChild().getNodeValue());

                }else if("package_name".equals(element.getNodeName())){

                    updateInfo.setPackageName(element.getFirstChild().getNodeValue());

                } else if ("url".equals(element.getNodeName())) {
                    updateInfo.setUrl(element.getFirstChild().getNodeValue());
                } else if ("content".equals(element.getNodeName())) {
                    updateInfo.setContent(element.getFirstChild().getNodeValue());
                }else if ("isforce".equals(element.getNodeName())) {

                    boolean isForce=false;
                    try {
                        int code = Integer.valueOf(element.getFirstChild().getNodeValue());

                        // Value 0 means a forced update and any other integer means optional.
                        // Example: "<isforce>0</isforce>" gives true and "<isforce>1</isforce>"
                        // gives false.
                        if(code==0){
                            isForce = true;
                        }else {
                            isForce = false;
                        }

                    } catch (Exception e) {
                        // A non-numeric or empty value is caught and leaves isForce false, so the
                        // update is treated as optional.
                        LogUtil.d(TAG,"是否强制升级不为数字");
                        e.printStackTrace();
                    }

                    updateInfo.setForce(isForce);
                }

            }


        }
        return updateInfo;
    }

}
