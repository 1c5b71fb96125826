package welrilix.masterdata;

import welrilix.persistence.MasterDataAccess;

/**
 * Imports customers and vehicles from the RWP/ASA export file named by the access location, in
 * the layout its settings file gives (see RefreshMasterDataFile).
 */
public class RefreshMasterDataRWPASA extends RefreshMasterDataFile {

	public RefreshMasterDataRWPASA(MasterDataAccess access) {
		super(access);
	}
}
