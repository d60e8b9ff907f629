// Stand-in for the host platform: reads plain XML files of solution folders into metadata.
//
// Each *.xml below a solution folder is read by its root element:
//   <Solution Key Caption DefaultApp EntryStyle> with <String Locale Group Key Value/> children
//   <Entry> with nested <Entry Key Caption ...> directories and <EntryItem Key Caption FormKey Parameters .../>
//   <DataObject Key Caption> with <Table Key DBTableName TableMode=Head|Detail PageSize> holding
//       <Column Key DBColumnName DataType Length/> and an optional <Statement>select ...</Statement>
//   <Form Key Caption AliasKey DataObject> with <OperationCollection> and <Body>
//   <CommonDef Project> with <ParaTable><Para Key Value/></ParaTable>
//   <BPM> with <DeployInfo Key Version/>
// The first solution is the primary one (its menu, DefaultApp and EntryStyle serve); forms and data objects of all are
// merged.
package com.vellelia.yigo.meta.factory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.vellelia.yigo.meta.base.MetaBaseScript;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;
import com.vellelia.yigo.meta.bpm.total.MetaProcessDeployInfo;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.commondef.MetaParaTable;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionView;
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionViewRow;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableView;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.panel.MetaSlidingLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.collapsepanel.MetaCollapseItem;
import com.vellelia.yigo.meta.form.component.panel.collapsepanel.MetaCollapsePanel;
import com.vellelia.yigo.meta.setting.MetaEntrySetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.meta.solution.MetaApps;
import com.vellelia.yigo.meta.solution.MetaSolution;

public class SolutionMetaFactory implements IMetaFactory {
    private final List<MetaSolution> solutions = new ArrayList<>();
    private final Map<String, MetaForm> forms = new LinkedHashMap<>();
    private final Map<String, String> formDataObjects = new HashMap<>();
    private final Map<String, MetaDataObject> dataObjects = new LinkedHashMap<>();
    private final Map<String, MetaEntry> entries = new LinkedHashMap<>();
    private final Map<String, MetaCommonDef> commonDefs = new HashMap<>();
    private final Map<String, String> strings = new HashMap<>();
    private final MetaEnhance enhance = new MetaEnhance();
    private final MetaSetting setting = new MetaSetting();
    private final MetaBPM metaBPM = new MetaBPM();

    /** Reads each folder ("classpath:/solutions/oa", "file:/srv/sln") in order. */
    public SolutionMetaFactory(List<String> locations) throws Exception {
        PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
        for (String location : locations) {
            String folder = location.trim().replaceAll("/+$", "");
            if (folder.startsWith("classpath:")) {
                folder = "classpath*:" + folder.substring("classpath:".length());
            }
            MetaSolution solution = new MetaSolution();
            solution.setKey(folder.substring(folder.lastIndexOf('/') + 1));
            List<Element> roots = new ArrayList<>();
            for (Resource resource : resolver.getResources(folder + "/**/*.xml")) {
                try (InputStream in = resource.getInputStream()) {
                    roots.add(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
                }
            }
            for (Element root : roots) {
                if ("Solution".equals(root.getTagName())) {
                    readSolution(root, solution);
                }
            }
            solutions.add(solution);
            for (Element root : roots) {
                read(root, solution.getKey());
            }
        }
        for (MetaForm form : forms.values()) {
            form.getDataSource().setDataObject(dataObjects.get(formDataObjects.get(form.getKey())));
        }
    }

    private void readSolution(Element e, MetaSolution solution) {
        if (!e.getAttribute("Key").isEmpty()) {
            solution.setKey(e.getAttribute("Key"));
        }
        solution.setCaption(attr(e, "Caption"));
        if (attr(e, "DefaultApp") != null) {
            solution.setApps(new MetaApps(attr(e, "DefaultApp")));
        }
        if (solutions.isEmpty() && attr(e, "EntryStyle") != null) {
            setting.setEntry(new MetaEntrySetting(Integer.parseInt(attr(e, "EntryStyle"))));
        }
        for (Element s : children(e, "String")) {
            strings.put(stringKey(s.getAttribute("Locale"), solution.getKey(), s.getAttribute("Group"), s.getAttribute("Key")),
                    s.getAttribute("Value"));
        }
    }

    private void read(Element root, String project) {
        switch (root.getTagName()) {
        case "Entry":
            MetaEntry entry = readEntry(root, project);
            entry.setKey(project);
            entries.put(project, entry);
            break;
        case "DataObject":
            MetaDataObject dataObject = readDataObject(root);
            dataObjects.put(dataObject.getKey(), dataObject);
            break;
        case "Form":
            MetaForm form = readForm(root, project);
            forms.put(form.getKey(), form);
            break;
        case "CommonDef":
            MetaCommonDef def = new MetaCommonDef();
            for (Element t : children(root, "ParaTable")) {
                MetaParaTable table = new MetaParaTable();
                for (Element p : children(t, "Para")) {
                    table.put(p.getAttribute("Key"), p.getAttribute("Value"));
                }
                def.setParaTable(table);
            }
            commonDefs.put(root.hasAttribute("Project") ? root.getAttribute("Project") : project, def);
            break;
        case "BPM":
            for (Element d : children(root, "DeployInfo")) {
                MetaProcessDeployInfo info = new MetaProcessDeployInfo();
                info.setKey(d.getAttribute("Key"));
                info.setVersion(Integer.valueOf(d.getAttribute("Version")));
                metaBPM.getMetaBPMDeployInfoCollection().put(info.getKey(), info);
            }
            break;
        default:
        }
    }

    private MetaEntry readEntry(Element e, String project) {
        MetaEntry entry = new MetaEntry();
        entry.setKey(attr(e, "Key"));
        entry.setCaption(attr(e, "Caption"));
        entry.setProject(project);
        entry.setIcon(attr(e, "Icon"));
        entry.setOpen(Boolean.parseBoolean(attr(e, "Open")));
        entry.setVisible(attr(e, "Visible"));
        entry.setStyle(attr(e, "Style"));
        entry.setOnClick(script(e, "OnClick"));
        for (Element c : children(e, null)) {
            if ("Entry".equals(c.getTagName())) {
                entry.add(readEntry(c, project));
            } else if ("EntryItem".equals(c.getTagName())) {
                MetaEntryItem item = new MetaEntryItem();
                item.setKey(attr(c, "Key"));
                item.setCaption(attr(c, "Caption"));
                item.setProject(project);
                item.setIcon(attr(c, "Icon"));
                item.setFormKey(attr(c, "FormKey"));
                item.setAction(script(c, "Action"));
                item.setEnable(attr(c, "Enable"));
                item.setShortKeys(attr(c, "ShortKeys"));
                item.setType(attr(c, "Type"));
                item.setVisible(attr(c, "Visible"));
                item.setParameters(attr(c, "Parameters"));
                item.setSingle(Boolean.parseBoolean(attr(c, "Single")));
                item.setTarget(attr(c, "Target"));
                item.setOnClick(script(c, "OnClick"));
                entry.add(item);
            }
        }
        return entry;
    }

    private MetaDataObject readDataObject(Element e) {
        MetaDataObject dataObject = new MetaDataObject();
        dataObject.setKey(e.getAttribute("Key"));
        for (Element t : children(e, "Table")) {
            MetaTable table = new MetaTable();
            table.setKey(t.getAttribute("Key"));
            table.setBindingDBTableName(attr(t, "DBTableName"));
            table.setTableMode("Detail".equalsIgnoreCase(t.getAttribute("TableMode")) ? MetaTable.DETAIL : MetaTable.HEAD);
            if (attr(t, "PageSize") != null) {
                table.setPageSize(Integer.parseInt(attr(t, "PageSize")));
            }
            for (Element s : children(t, "Statement")) {
                table.setStatement(s.getTextContent().trim());
            }
            if (table.getStatement() == null) {
                addColumn(table, "OID", "long");
                addColumn(table, "SOID", "long");
                if (table.getTableMode() == MetaTable.DETAIL) {
                    addColumn(table, "Sequence", "int");
                }
            }
            for (Element c : children(t, "Column")) {
                MetaColumn column = addColumn(table, c.getAttribute("Key"), null);
                column.setBindingDBColumnName(attr(c, "DBColumnName"));
                if (attr(c, "DataType") != null) {
                    column.setDataType(attr(c, "DataType"));
                }
                if (attr(c, "Length") != null) {
                    column.setLength(Integer.parseInt(attr(c, "Length")));
                }
            }
            dataObject.add(table);
        }
        return dataObject;
    }

    private static MetaColumn addColumn(MetaTable table, String key, String dataType) {
        MetaColumn column = table.get(key);
        if (column == null) {
            column = new MetaColumn();
            column.setKey(key);
            table.add(column);
        }
        if (dataType != null && !dataType.isEmpty()) {
            column.setDataType(dataType);
        }
        return column;
    }

    private MetaForm readForm(Element e, String project) {
        MetaForm form = new MetaForm();
        form.setKey(e.getAttribute("Key"));
        form.setCaption(attr(e, "Caption"));
        form.setAliasKey(attr(e, "AliasKey"));
        form.setProject(solution(project));
        formDataObjects.put(form.getKey(), attr(e, "DataObject"));
        for (Element c : children(e, "OperationCollection")) {
            form.setOperationCollection(readOperations(c));
        }
        for (Element body : children(e, "Body")) {
            for (Element c : children(body, null)) {
                form.getMetaBody().add(readComponent(c));
            }
        }
        return form;
    }

    private MetaOperationCollection readOperations(Element e) {
        MetaOperationCollection collection = new MetaOperationCollection();
        collection.setKey(attr(e, "Key"));
        for (Element c : children(e, null)) {
            if ("OperationCollection".equals(c.getTagName())) {
                collection.add(readOperations(c));
            } else {
                MetaOperation operation = new MetaOperation();
                operation.setKey(attr(c, "Key"));
                operation.setCaption(attr(c, "Caption"));
                collection.add(operation);
            }
        }
        return collection;
    }

    private MetaComponent readComponent(Element e) {
        MetaComponent component;
        switch (e.getTagName()) {
        case "Grid":
            MetaGrid grid = new MetaGrid();
            for (Element r : children(e, "GridRow")) {
                MetaGridRow row = new MetaGridRow();
                if (attr(r, "RowType") != null) {
                    row.setRowType(Integer.parseInt(attr(r, "RowType")));
                }
                for (Element c : children(r, "GridCell")) {
                    MetaGridCell cell = new MetaGridCell();
                    cell.setKey(attr(c, "Key"));
                    cell.setCaption(attr(c, "Caption"));
                    cell.setTableKey(attr(e, "TableKey"));
                    cell.setColumnKey(attr(c, "ColumnKey"));
                    cell.setProperties(dictProperties(c));
                    row.add(cell);
                }
                grid.getRowCollection().add(row);
            }
            component = grid;
            break;
        case "ListView":
            MetaListView listView = new MetaListView();
            for (Element c : children(e, "ListViewColumn")) {
                MetaListViewColumn column = new MetaListViewColumn();
                column.setKey(attr(c, "Key"));
                column.setCaption(attr(c, "Caption"));
                column.setTableKey(attr(e, "TableKey"));
                column.setDataColumnKey(attr(c, "DataColumnKey"));
                column.setProperties(dictProperties(c));
                listView.getColumnCollection().add(column);
            }
            component = listView;
            break;
        case "TableView":
            MetaTableView tableView = new MetaTableView();
            for (Element r : children(e, "TableRow")) {
                MetaTableRow row = new MetaTableRow();
                row.setRoot(firstComponent(r));
                tableView.getRows().add(row);
            }
            component = tableView;
            break;
        case "CollectionView":
            MetaCollectionView collectionView = new MetaCollectionView();
            for (Element r : children(e, "CollectionViewRow")) {
                MetaCollectionViewRow row = new MetaCollectionViewRow();
                row.setRoot(firstComponent(r));
                collectionView.getRows().getList().add(row);
            }
            component = collectionView;
            break;
        case "SlidingPanel":
            MetaSlidingLayoutPanel sliding = new MetaSlidingLayoutPanel();
            for (Element p : children(e, "First")) {
                sliding.setFirstComponent(firstComponent(p));
            }
            for (Element p : children(e, "Main")) {
                sliding.setMainComponent(firstComponent(p));
            }
            for (Element p : children(e, "Second")) {
                sliding.setSecondComponent(firstComponent(p));
            }
            component = sliding;
            break;
        case "CollapsePanel":
            MetaCollapsePanel collapse = new MetaCollapsePanel();
            for (Element i : children(e, "CollapseItem")) {
                MetaCollapseItem item = new MetaCollapseItem();
                for (Element c : children(i, null)) {
                    item.getCompList().add(readComponent(c));
                }
                collapse.getItems().add(item);
            }
            component = collapse;
            break;
        case "RefreshControl":
            MetaRefreshControl refresh = new MetaRefreshControl();
            refresh.setRootComp(firstComponent(e));
            component = refresh;
            break;
        case "DictView":
            MetaDictView dictView = new MetaDictView();
            dictView.setProperties(dictProperties(e));
            dictView.setFormulaItemKey(attr(e, "FormulaItemKey"));
            component = dictView;
            break;
        case "Dict":
            MetaDict dict = new MetaDict();
            dict.setItemKey(attr(e, "ItemKey"));
            component = dict;
            break;
        default:
            component = new MetaComponent(attr(e, "ControlType") == null ? 0 : Integer.parseInt(attr(e, "ControlType")));
            for (Element c : children(e, null)) {
                component.addComponent(readComponent(c));
            }
        }
        component.setKey(attr(e, "Key"));
        component.setCaption(attr(e, "Caption"));
        component.setTableKey(attr(e, "TableKey"));
        component.setColumnKey(attr(e, "ColumnKey"));
        return component;
    }

    private MetaComponent firstComponent(Element e) {
        List<Element> list = children(e, null);
        return list.isEmpty() ? null : readComponent(list.get(0));
    }

    private static MetaDictProperties dictProperties(Element e) {
        for (Element p : children(e, "DictProperties")) {
            MetaDictProperties properties = new MetaDictProperties();
            properties.setItemKey(attr(p, "ItemKey"));
            return properties;
        }
        return null;
    }

    private static MetaBaseScript script(Element e, String name) {
        return attr(e, name) == null ? null : new MetaBaseScript(attr(e, name));
    }

    private static String attr(Element e, String name) {
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    private static List<Element> children(Element e, String tag) {
        List<Element> list = new ArrayList<>();
        NodeList nodes = e.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n instanceof Element && (tag == null || tag.equals(((Element) n).getTagName()))) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static String stringKey(String locale, String project, String group, String key) {
        return locale + "|" + project + "|" + group + "|" + key;
    }

    private MetaSolution solution(String key) {
        for (MetaSolution s : solutions) {
            if (s.getKey().equals(key)) {
                return s;
            }
        }
        return null;
    }

    @Override
    public MetaForm getMetaForm(String formKey) throws Throwable {
        MetaForm form = forms.get(formKey);
        if (form == null) {
            throw new Exception("Form " + formKey + " is not defined");
        }
        return form;
    }

    @Override
    public MetaFormList getMetaFormList() {
        MetaFormList list = new MetaFormList();
        for (MetaForm form : forms.values()) {
            list.add(new MetaFormProfile(form));
        }
        return list;
    }

    @Override
    public MetaDataObject getDataObject(String key) throws Throwable {
        MetaDataObject dataObject = dataObjects.get(key);
        if (dataObject == null) {
            throw new Exception("Data object " + key + " is not defined");
        }
        return dataObject;
    }

    @Override
    public MetaCommonDef getCommondDef(String projectKey) {
        return commonDefs.get(projectKey == null ? "" : projectKey);
    }

    @Override
    public MetaEnhance getEnhance(String projectKey) {
        return enhance;
    }

    @Override
    public MetaEntry getMetaEntry(String projectKey) {
        return entries.get(projectKey);
    }

    @Override
    public MetaEntry getEntryList(String appKey) {
        return entries.get(appKey == null ? getSolution().getKey() : appKey);
    }

    @Override
    public MetaSolution getSolution() {
        return solutions.get(0);
    }

    @Override
    public MetaSetting getSetting() {
        return setting;
    }

    @Override
    public MetaBPM getMetaBPM() {
        return metaBPM;
    }

    @Override
    public String getString(String locale, String project, String group, String key) {
        if (project == null) {
            project = getSolution().getKey();
        }
        return strings.get(stringKey(locale, project, group, key));
    }
}
