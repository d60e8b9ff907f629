/*
 * Helpers over form metadata from the context's meta factory. getAllUiComponents flattens a form's
 * component tree into a key map with an explicit stack, adding grid cells and list-view columns as
 * leaf entries and pushing the inner roots held by table views, collection views, sliding and
 * collapse panels and refresh controls. Operation collections are flattened recursively into a key
 * map. The remaining methods look up alias keys, main table names, entry nodes by slash path and
 * the parameter table with a project-then-default fallback; they also rebuild schema tables, build
 * a metadata-processing callback and register an extension service when its name is absent.
 */
package com.vellelia.oa.util;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.schemamgr.SchemaProcess;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.commondef.MetaParaTable;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.enhance.MetaExtSysService;
import com.vellelia.yigo.meta.enhance.MetaService;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormMergeHandler;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionView;
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionViewRow;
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
import com.vellelia.yigo.meta.form.component.panel.collapsepanel.MetaCollapseCollection;
import com.vellelia.yigo.meta.form.component.panel.collapsepanel.MetaCollapseItem;
import com.vellelia.yigo.meta.form.component.panel.collapsepanel.MetaCollapsePanel;
import com.vellelia.yigo.meta.intf.IMetaProject;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Stack;

public class MetaUtil {
    /**
     * 获取所有MetaForm组件
     *
     * @param metaForm
     * @return
     */
    public static HashMap<String, AbstractMetaObject> getAllUiComponents(MetaForm metaForm) {
        // LinkedHashMap keeps first-insertion order; a repeated key replaces the stored object but
        // keeps its original position.
        LinkedHashMap<String, AbstractMetaObject> componentMap = new LinkedHashMap<String, AbstractMetaObject>();
        // An explicit stack replaces recursion, so deep nesting does not grow the call stack;
        // being LIFO, the body's last top-level component is processed first.
        Stack<MetaComponent> stack = new Stack<MetaComponent>();

        // 1.初始化栈
        MetaBody metaBody = metaForm.getMetaBody();
        int size = metaBody.size();
        for (int i = 0; i < size; i++) {
            stack.push(metaBody.get(i));
        }
        // 2.计算
        while (!stack.isEmpty()) {
            MetaComponent pop = stack.pop();
            componentMap.put(pop.getKey(), pop);
            // Each control-type check casts pop to the class its branch expects, so the type code
            // and the runtime class must agree or the cast throws ClassCastException.
            if (pop.getControlType() == 217) {
                MetaGrid metaGrid = (MetaGrid) pop;
                for (MetaGridRow metaGridRow : metaGrid.getRowCollection()) {
                    if (metaGridRow.getRowType() == 2) {// 只处理内容行
                        for (int i = 0; i < metaGridRow.size(); i++) {
                            MetaGridCell metaGridCell = metaGridRow.get(i);
                            String tmpKey = metaGridCell.getKey();
                            // Grid cells are stored as leaves and never pushed, so nothing below a
                            // cell is searched.
                            componentMap.put(tmpKey, metaGridCell);
                        }
                    }
                }
            }
            if (pop.getControlType() == 264) {
                MetaTableView tableView = (MetaTableView) pop;
                for (MetaTableRow metaTableRow : tableView.getRows()) {
                    MetaComponent metaRoot = metaTableRow.getRoot();
                    if (metaRoot != null) {
                        // Only row roots are pushed; their own children are reached later by the
                        // generic child loop at the end.
                        stack.add(metaRoot);
                    }
                }
            }
            if (pop.getControlType() == 306) {// 处理集合视图
                MetaCollectionView collectionView = (MetaCollectionView) pop;
                for (MetaCollectionViewRow metaCollectionViewRow : collectionView.getRows().getList()) { // Item区域
                    MetaComponent metaRoot = metaCollectionViewRow.getRoot();
                    if (metaRoot != null) {
                        stack.add(metaRoot);
                    }
                }
            }
            if (pop.getControlType() == 14) {// 处理SlidingPanel
                MetaSlidingLayoutPanel metaSlidingPanel = (MetaSlidingLayoutPanel) pop;
                // Each of the three panel areas is pushed only when present; pushing order means
                // the second component pops first.
                if (metaSlidingPanel.getFirstComponent() != null) {
                    stack.add(metaSlidingPanel.getFirstComponent());
                }
                if (metaSlidingPanel.getMainComponent() != null) {
                    stack.add(metaSlidingPanel.getMainComponent());
                }
                if (metaSlidingPanel.getSecondComponent() != null) {
                    stack.add(metaSlidingPanel.getSecondComponent());
                }

            }
            if (pop.getControlType() == 17) {// 处理折叠面板
                MetaCollapsePanel metaCollapsePanel = (MetaCollapsePanel) pop;
                MetaCollapseCollection items = metaCollapsePanel.getItems();
                for (int i = 0; i < items.size(); i++) {
                    MetaCollapseItem item = (MetaCollapseItem) items.get(i);
                    ArrayList<MetaComponent> comps = item.getCompList();
                    // addAll keeps list order, so the last component of the last collapse item is
                    // popped first.
                    stack.addAll(comps);
                }
            }
            if (pop.getControlType() == 268) {// 处理刷新控件
                MetaRefreshControl metaRefreshControl = (MetaRefreshControl) pop;
                stack.add(metaRefreshControl.getRootComp());
            }
            if (pop.getControlType() == 216) {// 处理列表视图
                MetaListView metaListView = (MetaListView) pop;
                for (MetaListViewColumn metaListViewColumn : metaListView.getColumnCollection()) {
                    String tmpKey = metaListViewColumn.getKey();
                    // List-view columns, like grid cells, become entries but are not traversed.
                    componentMap.put(tmpKey, metaListViewColumn);
                }
            }
            // Runs for every popped component after the type-specific cases, so type-specific
            // roots and ordinary children are both collected.
            int componentCount = pop.getComponentCount();
            for (int i = 0; i < componentCount; i++) {
                MetaComponent child = pop.getComponent(i);
                stack.add(child);
            }
        }
        return componentMap;
    }

    /**
     * A form without an operation collection yields an empty map rather than null.
     */
    public static LinkedHashMap<String, MetaOperation> getMetaOperationMap(MetaForm metaForm) {
        LinkedHashMap<String, MetaOperation> metaOperationMap = new LinkedHashMap<String, MetaOperation>();
        MetaOperationCollection metaOperationCollection = metaForm.getOperationCollection();
        if (metaOperationCollection != null) {
            MetaUtil.loadMetaOperationMap(metaOperationCollection, metaOperationMap);
        }
        return metaOperationMap;
    }

    public static void loadMetaOperationMap(MetaOperationCollection metaOperationCollection, LinkedHashMap<String, MetaOperation> metaOperationMap) {
        if (metaOperationCollection != null) {
            // Depth-first: nested collections are flattened in place, so operations keep their
            // tree order; a key seen again overwrites the earlier operation, and null or other
            // entries are skipped.
            for (KeyPairCompositeObject keyPairCompositeObject : metaOperationCollection) {
                if (keyPairCompositeObject != null) {
                    if (keyPairCompositeObject instanceof MetaOperationCollection) {
                        MetaOperationCollection child = (MetaOperationCollection) keyPairCompositeObject;
                        MetaUtil.loadMetaOperationMap(child, metaOperationMap);
                    } else if (keyPairCompositeObject instanceof MetaOperation) {
                        MetaOperation metaOperation = (MetaOperation) keyPairCompositeObject;
                        metaOperationMap.put(metaOperation.getKey(), metaOperation);
                    }
                }
            }
        }
    }

    /**
     * 获取表单所属的别名KEY
     *
     * @param context
     * @param formKey
     * @return
     * @throws Throwable
     */
    public static String getAliasKey(DefaultContext context, String formKey) throws Throwable {
        // Blank or null keys come back unchanged without touching the meta factory.
        if (StringUtil.isBlankOrNull(formKey)) {
            return formKey;
        }
        IMetaFactory metaFactory = context.getVE().getMetaFactory();
        MetaForm metaForm = metaFactory.getMetaForm(formKey);
        return metaForm.getAliasKey();
    }

    /**
     * 获取主表名
     *
     * @param context
     * @param formKey
     * @return
     * @throws Throwable
     */
    public static String getMainTableName(DefaultContext context, String formKey) throws Throwable {
        IMetaFactory metaFactory = context.getVE().getMetaFactory();
        MetaForm metaForm = metaFactory.getMetaForm(formKey);
        // Walks data source, data object and main table to the database table name that table is
        // bound to.
        return metaForm.getDataSource().getDataObject().getMainTable().getBindingDBTableName();
    }

    public static Callback<AbstractMetaObject, Boolean> newCallBack(IMetaFactory metaFactory,
            IMetaProject metaProject) {
        // Always returns true; dictionary properties get their item key from the project key,
        // tables set up I18N columns, and for a form the merge handler is called without the form
        // itself.
        return param -> {
            if (param instanceof MetaDictProperties) {// 字典处理
                ((MetaDictProperties) param).calItemKey(metaProject.getKey());// KEY处理
            } else if (param instanceof MetaTable) {// 处理I18N和关联I18N字段
                ((MetaTable) param).initI18nColumn(metaFactory);
            } else if (param instanceof MetaForm) {
                MetaFormMergeHandler.getInstance().mergeCommonPropertiesWithMobileDef();
            }
            return true;
        };
    }

    public static void tableRebuild(DefaultContext context, MetaDataObject metaDataObject) throws Throwable {
        SchemaProcess schemaProcess = new SchemaProcess();
        ArrayList<MetaSchemaTable> metaSchemaTableList = metaDataObject.getSchemeTableList();
        // Schema tables are rebuilt first, then dictionary schema tables, with one SchemaProcess
        // and the context's DB manager.
        for (MetaSchemaTable metaSchemaTable : metaSchemaTableList) {
            schemaProcess.tableRebuild(context.getDBManager(), metaSchemaTable);
        }
        ArrayList<MetaSchemaTable> dictSchemaTableList = metaDataObject.getDictSchemeTableList();
        for (MetaSchemaTable metaSchemaTable : dictSchemaTableList) {
            schemaProcess.tableRebuild(context.getDBManager(), metaSchemaTable);
        }
    }

    /**
     * 通过表单路径获取元数据节点
     *
     * @param context
     * @param entryPath
     * @return
     * @throws Throwable
     */
    public static MetaEntry getMetaEntry(DefaultContext context, String entryPath) throws Throwable {
        IMetaFactory metaFactory = context.getVE().getMetaFactory();
        // Example: "P/A/B" fetches entry P, then child A, then B under A. The walk stops at the
        // first key that is missing or whose composite type is not 1, keeping the deepest entry
        // reached, and the full requested path is still set on it.
        String[] paths = entryPath.split("[/]");
        String projectKey = paths[0];
        MetaEntry metaRoot = metaFactory.getMetaEntry(projectKey);
        AbstractCompositeObject obj = null;
        for (int i = 1; i < paths.length; i++) {
            String key = paths[i];
            obj = metaRoot.findChild(key);
            if (obj == null || obj.getCompositeType() != 1) {
                break;
            }
            metaRoot = (MetaEntry) obj;
        }
        metaRoot.setPath(entryPath);
        return metaRoot;
    }

    /**
     * 获取公共参数对象
     *
     * @param context
     * @param formKey
     * @return
     */
    public static MetaParaTable getMetaParaTable(DefaultContext context, String formKey) throws Throwable {
        IMetaFactory metaFactory = context.getVE().getMetaFactory();
        MetaParaTable metaParaTable = null;
        // Prefers the parameter table from the common definition of the form's own project; if
        // none is found, or the key is blank, the common definition looked up with an empty key is
        // tried.
        if (!StringUtil.isBlankOrNull(formKey)) {
            MetaForm metaForm = metaFactory.getMetaForm(formKey);
            String projectKey = metaForm.getProject().getKey();
            MetaCommonDef commonDef = metaFactory.getCommondDef(projectKey);
            if (commonDef != null && commonDef.getParaTable() != null) {
                metaParaTable = commonDef.getParaTable();
            }
        }
        if (metaParaTable == null) {
            MetaCommonDef commonDef = metaFactory.getCommondDef("");
            if (commonDef != null && commonDef.getParaTable() != null) {
                metaParaTable = commonDef.getParaTable();
            }
        }
        return metaParaTable;
    }

    /**
     * 注册扩展系统服务
     *
     * @param context
     * @param generalService
     * @param description
     * @throws Throwable
     */
    public static void regExtSysService(DefaultContext context, GeneralService<DefaultContext> generalService,
            String description) throws Throwable {
        IMetaFactory metaFactory = context.getVE().getMetaFactory();
        // Does nothing when there is no enhance definition; a service already registered under the
        // same name is left as it is, so its description and implementation stay.
        MetaEnhance enhance = metaFactory.getEnhance(null);
        if (enhance != null) {
            String name = generalService.getServiceName();
            MetaExtSysService extService = enhance.getMetaExtSysSvr();
            MetaService ms = extService.get(name);
            if (ms == null) {
                ms = new MetaService();
                ms.setName(name);
                ms.setDescription(description);
                // Records the concrete runtime class name of the service object as its
                // implementation.
                ms.setImpl(generalService.getClass().getName());
                extService.add(ms);
            }
        }
    }

}
