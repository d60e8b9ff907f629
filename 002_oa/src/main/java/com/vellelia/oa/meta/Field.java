/*
 * Describes one form field by copying its key, caption, table key, column key and dictionary item
 * key from a form metadata object. It then resolves the bound database table and column names
 * through the form's MetaTable. loadMeta picks a branch by the runtime type of the metadata object
 * and tests the types in order, so an object is handled by the first branch it matches.
 * Form.getFieldMap builds one Field per UI component and stores them in a FieldMap.
 */
package com.vellelia.oa.meta;

import com.vellelia.oa.base.TableMeta;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 域
 */
public class Field extends TableMeta {

	/**
	 * Keys are as written in the form metadata; columnName holds the bound database column name
	 * resolved in loadMeta.
	 */
	private String formKey;
	private String columnKey;
	private String columnName;
	private String itemKey;

	/**
	 * All fields are filled at construction. context is used only when a dict view's item key
	 * comes from a formula.
	 */
	public Field(DefaultContext context, MetaForm metaForm, AbstractMetaObject abstractMetaObject) {
		loadMeta(context, metaForm, abstractMetaObject);
	}

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public String getColumnKey() {
		return columnKey;
	}

	public void setColumnKey(String columnKey) {
		this.columnKey = columnKey;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	/**
	 * formKey is set first, so it is recorded even when the metadata object matches no branch and
	 * every other field stays as it was.
	 */
	public void loadMeta(DefaultContext context, MetaForm metaForm, AbstractMetaObject abstractMetaObject) {
		setFormKey(metaForm.getKey());
		AbstractMetaObject metaObject;
		// A grid cell gets an item key only when its properties are MetaDictProperties; other
		// cells leave itemKey unchanged.
		if (abstractMetaObject instanceof MetaGridCell) {
			MetaGridCell metaGridCell = (MetaGridCell) abstractMetaObject;
			setKey(metaGridCell.getKey());
			setName(metaGridCell.getCaption());
			setTableKey(metaGridCell.getTableKey());
			setColumnKey(metaGridCell.getColumnKey());
			metaObject = metaGridCell.getProperties();
			if (metaObject instanceof MetaDictProperties) {
				MetaDictProperties metaDictProperties = (MetaDictProperties) metaObject;
				setItemKey(metaDictProperties.getItemKey());
			}
		} else if (abstractMetaObject instanceof MetaListViewColumn) {
			MetaListViewColumn metaListViewColumn = (MetaListViewColumn) abstractMetaObject;
			setKey(metaListViewColumn.getKey());
			setName(metaListViewColumn.getCaption());
			setTableKey(metaListViewColumn.getTableKey());
			setColumnKey(metaListViewColumn.getDataColumnKey());
			metaObject = metaListViewColumn.getProperties();
			if (metaObject instanceof MetaDictProperties) {
				MetaDictProperties metaDictProperties = (MetaDictProperties) metaObject;
				setItemKey(metaDictProperties.getItemKey());
			}
		} else if (abstractMetaObject instanceof MetaDictView) {
			MetaDictView metaDictView = (MetaDictView) abstractMetaObject;
			setKey(metaDictView.getKey());
			setName(metaDictView.getCaption());
			setTableKey(metaDictView.getTableKey());
			setColumnKey(metaDictView.getColumnKey());
			metaObject = metaDictView.getProperties();
			if (metaObject instanceof MetaDictProperties) {
				MetaDictProperties metaDictProperties = (MetaDictProperties) metaObject;
				String itemKey = metaDictProperties.getItemKey();
				if (StringUtil.isBlankOrNull(itemKey)) {
					// 未直接指定字典时，按公式计算字典标识
					String formulaItemKey = metaDictView.getFormulaItemKey();
					if (!StringUtil.isBlankOrNull(formulaItemKey)) {
						// A formula that throws leaves itemKey blank, and setItemKey still stores
						// it, so FieldMap.putField will not add this field to its item map.
						try {
							itemKey = TypeConvertor.toString(context.getMidParser().eval(1, formulaItemKey));
						} catch (Throwable e) {
						}
					}
				}
				setItemKey(itemKey);
			}
		} else if (abstractMetaObject instanceof MetaComponent) {
			// Any other component supplies its own keys and caption; only a MetaDict among them
			// gives an item key, read directly rather than from properties.
			MetaComponent metaComponent = (MetaComponent) abstractMetaObject;
			setKey(metaComponent.getKey());
			setName(metaComponent.getCaption());
			setTableKey(metaComponent.getTableKey());
			setColumnKey(metaComponent.getColumnKey());
			if (abstractMetaObject instanceof MetaDict) {
				MetaDict metaDict = (MetaDict) abstractMetaObject;
				setItemKey(metaDict.getItemKey());
			}
		}
		
		// Names are resolved only for non-blank keys. For example, a component with a table key
		// but no column key gets a table name while columnName stays null.
		String tableKey = getTableKey();
		if (!StringUtil.isBlankOrNull(tableKey)) {
			MetaTable metaTable = metaForm.getMetaTable(tableKey);
			setTableName(metaTable.getBindingDBTableName());
			String columnKey = getColumnKey();
			if (!StringUtil.isBlankOrNull(columnKey)) {
				// The column is looked up in the same form's table by column key, and its bound
				// database column name becomes columnName.
				MetaColumn metaColumn = (MetaColumn) metaTable.get(getColumnKey());
				setColumnName(metaColumn.getBindingDBColumnName());
			}
		}

	}

}
