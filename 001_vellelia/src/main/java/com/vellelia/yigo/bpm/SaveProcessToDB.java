/*
 * Saves a MetaProcess into the BPM_Process table and the in-memory BPM metadata. saveProcess
 * serializes the process to JSON and updates the row for key and version, or inserts a new one. It
 * then stores a profile under "key_V<version>" and has DesignerUtil link the workflow type detail.
 * saveNewVersion picks the next version from both the database and the profile map, so the two
 * sources share the numbering.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.oa.workflow.designer.util.DesignerUtil;
import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.meta.json.MetaProcessJsonSerializer;
import com.vellelia.yes.meta.json.MetaProcessJsonUnserializer;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.ProcessDefinitionProfile;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;
import com.vellelia.yigo.meta.bpm.total.MetaProcessDeployInfo;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Iterator;

import org.json.JSONObject;

public class SaveProcessToDB {
	/**
	 * Set through the constructor or setProcess; while it is null, save and saveNewVersion do
	 * nothing.
	 */
	private MetaProcess metaProcess = null;

	public SaveProcessToDB() {

	}

	public SaveProcessToDB(MetaProcess process) {
		this.metaProcess = process;
	}

	public void setProcess(MetaProcess process) {
		this.metaProcess = process;
	}

	public MetaProcess getProcess() {
		return this.metaProcess;
	}

	/**
	 * Passing true for skipDeployCheck lets an already deployed version be overwritten;
	 * saveNewVersion always passes false.
	 */
	public void save(DefaultContext context,boolean skipDeployCheck) throws Throwable {
		if (this.metaProcess == null)
			return;
		this.saveProcess(context, metaProcess,skipDeployCheck);
	}

	public void saveNewVersion(DefaultContext context) throws Throwable {
		if (this.metaProcess == null)
			return;
		// The clone gets the new version number, so the held process keeps its own version.
		MetaProcess process = (MetaProcess) this.metaProcess.clone();
		String key = process.getKey();
		int version = 1;
		PSArgs args = new PSArgs();
		args.addStringArg(key);
		// The key's rows are locked before the highest version is read, so that read and the
		// following insert run under the lock.
		context.getDBManager().setRowLock("BPM_Process", "ProcessKey=?", args);
		int metaVersion;
		// For example, with database versions 1 and 2 and a profile "K_V4", getVersion returns 4
		// and the save uses 5. If there is nothing for the key, it returns -1 and the save uses 1.
		if ((metaVersion = this.getVersion(context, key)) > 0) {
			version = metaVersion + 1;
		}

		process.setVersion(version);
		this.saveProcess(context, process,false);
	}

	private void saveProcess(DefaultContext context, MetaProcess process,boolean skipDeployCheck) throws Throwable {
		String key = process.getKey();
		String caption = process.getCaption();
		int version = process.getVersion();
		MetaProcessJsonSerializer processSerializer = new MetaProcessJsonSerializer(process, new MidVEHost(context));
		JSONObject json = processSerializer.serialize();
		
		// If serialization gives null, the row stores an empty definition, the profile has no
		// JSON, and the workflow type link is skipped.
		String defination = "";
		if (json != null) {
			defination = json.toString();
		}

		// A version counts as deployed when its row has AlreadyDeploy 1 or the deploy info holds
		// the same version; saving over it raises a BPMError carrying the key and version.
		if (!skipDeployCheck && this.checkDeployExist(context, key, version)) {
			throw BPMError.getBPMError(context.getEnv(), 56, new Object[] { key, version });
		} else {
			IDBManager dbManager = context.getDBManager();
			PreparedStatement prepStmt = null;
			// An existing row gets only its Defination replaced; Caption and AlreadyDeploy keep
			// their stored values.
			if (this.checkDBExist(context, key, version)) {
				String updateSql = "update BPM_Process set Defination=? where ProcessKey=? and VerID=?";

				try {
					prepStmt = dbManager.preparedUpdateStatement(updateSql);
					PSArgs updateArgs = new PSArgs();
					updateArgs.addStringArg(defination);
					updateArgs.addStringArg(key);
					updateArgs.addIntArg(version);
					dbManager.executeUpdate(prepStmt, updateSql, updateArgs);
				} finally {
					if (prepStmt != null) {
						prepStmt.close();
					}

				}
			} else {
				// A new row gets a fresh OID from the context and starts with AlreadyDeploy 0.
				String insertSql = "insert into BPM_Process (OID,ProcessKey,VerID,Caption,Defination,AlreadyDeploy) values (?,?,?,?,?,?)";

				try {
					prepStmt = dbManager.preparedUpdateStatement(insertSql);
					PSArgs insertArgs = new PSArgs();
					Long oid = context.applyNewOID();
					insertArgs.addLongArg(oid);
					insertArgs.addStringArg(key);
					insertArgs.addIntArg(version);
					insertArgs.addStringArg(caption);
					insertArgs.addStringArg(defination);
					insertArgs.addIntArg(0);
					dbManager.executeUpdate(prepStmt, insertSql, insertArgs);
				} finally {
					if (prepStmt != null) {
						prepStmt.close();
					}

				}
			}
			
			// 将流程定义放入元数据的流程定义集合
			IMetaFactory factory = context.getVE().getMetaFactory();
			ProcessDefinitionProfile profile = new ProcessDefinitionProfile();
			profile.setKey(key);
			profile.setCaption(caption);
			profile.setVersion(version);
			profile.setDefinationJson(json);
			profile.setJsonUnserializer(new MetaProcessJsonUnserializer());
			profile.setSourceType("DB");
			// The "key_V<version>" format must stay in step with getVersion, which splits on the
			// last "_V"; the put replaces any earlier profile for the same key and version.
			factory.getMetaBPM().getProfileMap().put(key + "_V" + version, profile);
			
			// 更新工作流类型明细对应的流程
			if (json != null) {
				DesignerUtil.updateWorkflowTypeProcess(context, key, version, json);
			}
		}

	}

	/**
	 * Returns the highest version across the BPM_Process rows and the metadata profiles for the
	 * key, or -1 when neither holds one. The database query is sorted with the highest version
	 * first, so the first row is the maximum.
	 */
	private int getVersion(DefaultContext context, String processKey) throws Throwable {
		int metaVersion = -1;
		IDBManager dbManager = context.getDBManager();
		String sql = "select verID from BPM_Process where ProcessKey = ? order by verID desc";
		PreparedStatement prepStmt = null;
		ResultSet rs = null;

		try {
			prepStmt = dbManager.preparedQueryStatement(sql);
			PSArgs preparedArgs = new PSArgs();
			preparedArgs.addStringArg(processKey);
			rs = dbManager.executeQuery(prepStmt, sql, preparedArgs);
			if (rs.next()) {
				metaVersion = rs.getInt(1);
			}
		} finally {
			if (prepStmt != null) {
				prepStmt.close();
			}

			if (rs != null) {
				rs.close();
			}

		}

		Iterator<String> profileKeys = context.getVE().getMetaFactory().getMetaBPM().getProfileMap().keySet().iterator();

		while (profileKeys.hasNext()) {
			String profileKey = profileKeys.next();
			// The version follows the last "_V", since a key may itself contain "_V".
			String key = profileKey.substring(0, profileKey.lastIndexOf("_V"));
			// Profile keys are matched ignoring case, so "leave_V2" counts toward the key "Leave".
			if (key.equalsIgnoreCase(processKey)) {
				// For "K_V12", the text after the last "_V" is "12", which becomes 12.
				int version = TypeConvertor.toInteger(profileKey.substring(profileKey.lastIndexOf("_V") + 2));
				if (version > metaVersion) {
					metaVersion = version;
				}
			}
		}

		return metaVersion;
	}

	/**
	 * Checks the database row first and then the metadata deploy info. A row whose AlreadyDeploy
	 * is not 1 falls through to the deploy info check, and a missing row does too.
	 */
	private boolean checkDeployExist(DefaultContext context, String processKey, int versionID) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		String sql = "select AlreadyDeploy from BPM_Process where ProcessKey = ? and VerID = ?";
		PreparedStatement prepStmt = null;
		ResultSet rs = null;

		try {
			prepStmt = dbManager.preparedQueryStatement(sql);
			PSArgs preparedArgs = new PSArgs();
			preparedArgs.addStringArg(processKey);
			preparedArgs.addIntArg(versionID);
			rs = dbManager.executeQuery(prepStmt, sql, preparedArgs);
			if (rs.next()) {
				int alreadyDeploy = rs.getInt(1);
				if (alreadyDeploy == 1) {
					return true;
				}
			}
		} finally {
			if (prepStmt != null) {
				prepStmt.close();
			}

			if (rs != null) {
				rs.close();
			}

		}

		MetaBPM bpm = context.getVE().getMetaFactory().getMetaBPM();
		if (bpm.getMetaBPMDeployInfoCollection().containsKey(processKey)) {
			MetaProcessDeployInfo deployInfo = bpm.getMetaBPMDeployInfoCollection().get(processKey);
			if (versionID == deployInfo.getVersion().intValue()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * True as soon as one row exists for the key and version; saveProcess uses this to choose
	 * between update and insert.
	 */
	private boolean checkDBExist(DefaultContext context, String processKey, int verID) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		String sql = "select * from BPM_Process where ProcessKey = ? and VerID = ?";
		PreparedStatement prepStmt = null;
		ResultSet rs = null;

		try {
			prepStmt = dbManager.preparedQueryStatement(sql);
			PSArgs preparedArgs = new PSArgs();
			preparedArgs.addStringArg(processKey);
			preparedArgs.addIntArg(verID);
			rs = dbManager.executeQuery(prepStmt, sql, preparedArgs);
			if (rs.next()) {
				return true;
			}

			return false;
		} finally {
			if (prepStmt != null) {
				prepStmt.close();
			}

			if (rs != null) {
				rs.close();
			}

		}

	}
}
