-- Tables of the platform and of the OA parts. CREATE TABLE IF NOT EXISTS, so it runs at every start on H2 and MariaDB.

CREATE TABLE IF NOT EXISTS sys_operator (
    OID BIGINT NOT NULL PRIMARY KEY,
    Code VARCHAR(50) NOT NULL,
    Name VARCHAR(100),
    Password VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS BPM_Process (
    OID BIGINT NOT NULL PRIMARY KEY,
    ProcessKey VARCHAR(100) NOT NULL,
    VerID INT NOT NULL,
    Caption VARCHAR(200),
    Defination LONGTEXT,
    AlreadyDeploy INT DEFAULT 0
);

-- The operator to sign in with: code admin, password admin (stored as its SHA-256).
INSERT INTO sys_operator (OID, Code, Name, Password)
SELECT 1, 'admin', 'Administrator', '8c6976e5b5410415bde908bd4dee15dfb167a9c873fc4bb8a81f6f2ab448a918' FROM DUAL
WHERE NOT EXISTS (SELECT 1 FROM sys_operator WHERE OID = 1);

-- 001_vellelia
CREATE TABLE IF NOT EXISTS OA_WorkflowType_H (
    OID BIGINT NOT NULL PRIMARY KEY,
    SOID BIGINT,
    Code VARCHAR(100),
    Name VARCHAR(200),
    Name_en_US VARCHAR(200),
    NodeType INT,
    ParentID BIGINT,
    Enable INT,
    BillKey VARCHAR(100),
    Creator BIGINT,
    CreateTime DATETIME,
    PartitionType VARCHAR(50),
    OrderNum INT
);

CREATE TABLE IF NOT EXISTS OA_WorkflowType_D (
    OID BIGINT NOT NULL PRIMARY KEY,
    SOID BIGINT,
    Sequence INT,
    BillKey VARCHAR(100),
    BillName VARCHAR(200),
    BillName_en_US VARCHAR(200),
    WorkflowDerived VARCHAR(50),
    StartCaption VARCHAR(100),
    IsUse INT DEFAULT 1,
    IsEmail INT,
    IsPush INT,
    WorkflowID BIGINT,
    WorkflowDesigneID BIGINT,
    OrderNum INT,
    IsCommon INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS OA_WorkflowDesigne_H (
    OID BIGINT NOT NULL PRIMARY KEY,
    SOID BIGINT,
    Status INT,
    BillKey VARCHAR(100),
    Creator BIGINT,
    CreateTime DATETIME,
    WorkflowKey VARCHAR(100),
    WorkflowVersion VARCHAR(20),
    Tag1 VARCHAR(100),
    Tag2 VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS OA_WorkflowDesigne_D (
    OID BIGINT NOT NULL PRIMARY KEY,
    SOID BIGINT,
    Sequence INT,
    AuditNode VARCHAR(100),
    AuditOptID BIGINT,
    AuditOptDepict VARCHAR(500),
    CopyOptID BIGINT,
    CopyOptDepict VARCHAR(500)
);

-- 004_web
CREATE TABLE IF NOT EXISTS OA_WorkflowArea_H (
    OID BIGINT NOT NULL PRIMARY KEY,
    SOID BIGINT,
    Code VARCHAR(50),
    Name VARCHAR(200),
    Name_en_US VARCHAR(200),
    OrderNum INT
);
CREATE TABLE IF NOT EXISTS OA_WorkflowArea_D (
    OID BIGINT NOT NULL PRIMARY KEY,
    SOID BIGINT,
    Sequence INT,
    OrderNum INT,
    WorkflowTypeID BIGINT
);
CREATE TABLE IF NOT EXISTS OA_MyWorkflow (
    OID BIGINT NOT NULL PRIMARY KEY,
    SOID BIGINT,
    SrcDtlOID BIGINT,
    Operator BIGINT
);
CREATE TABLE IF NOT EXISTS OA_NewsType_H (
    OID BIGINT NOT NULL PRIMARY KEY,
    SOID BIGINT,
    Code VARCHAR(50),
    Name VARCHAR(200)
);
CREATE TABLE IF NOT EXISTS OA_NewsDraft_H (
    OID BIGINT NOT NULL PRIMARY KEY,
    SOID BIGINT,
    NO VARCHAR(50),
    BillKey VARCHAR(100),
    Topic VARCHAR(200),
    NewsTypeID BIGINT,
    NewsContent LONGTEXT,
    Creator BIGINT,
    CreateTime DATETIME,
    Commented INT DEFAULT 0
);
CREATE TABLE IF NOT EXISTS OA_NewsDraft_Pho (
    OID BIGINT NOT NULL PRIMARY KEY,
    SOID BIGINT,
    Sequence INT,
    Path VARCHAR(500)
);
CREATE TABLE IF NOT EXISTS OA_CommentContent (
    OID BIGINT NOT NULL PRIMARY KEY,
    SOID BIGINT,
    POID BIGINT,
    VERID INT,
    DVERID INT,
    Commentators BIGINT,
    SrcBillOID BIGINT,
    RemarkContent VARCHAR(2000),
    CommentTime DATETIME
);
CREATE TABLE IF NOT EXISTS OA_Attachment (
    OID BIGINT NOT NULL PRIMARY KEY,
    SOID BIGINT,
    Name VARCHAR(200),
    Path VARCHAR(500),
    UploadTime DATETIME
);
CREATE TABLE IF NOT EXISTS OA_Message (
    OID BIGINT NOT NULL PRIMARY KEY,
    SOID BIGINT,
    ProjectKey VARCHAR(50),
    Emergency INT,
    SendTime DATETIME,
    SenderID BIGINT,
    Topic VARCHAR(200),
    Content VARCHAR(2000),
    ReceiverID BIGINT,
    InstanceID BIGINT,
    BillKey VARCHAR(100),
    BillNO VARCHAR(50),
    BillOID BIGINT
);
CREATE TABLE IF NOT EXISTS OA_Meeting_H (
    OID BIGINT NOT NULL PRIMARY KEY,
    SOID BIGINT,
    Topic VARCHAR(200),
    Place VARCHAR(200),
    StartTime DATETIME,
    EndTime DATETIME
);
CREATE TABLE IF NOT EXISTS OA_Meeting_D (
    OID BIGINT NOT NULL PRIMARY KEY,
    SOID BIGINT,
    Sequence INT,
    Attendee BIGINT
);
CREATE TABLE IF NOT EXISTS OA_Schedule (
    OID BIGINT NOT NULL PRIMARY KEY,
    SOID BIGINT,
    Operator BIGINT,
    Topic VARCHAR(200),
    StartTime DATETIME,
    EndTime DATETIME
);
CREATE TABLE IF NOT EXISTS OA_Notice (
    OID BIGINT NOT NULL PRIMARY KEY,
    SOID BIGINT,
    Topic VARCHAR(200),
    CreateTime DATETIME
);
CREATE TABLE IF NOT EXISTS OA_Media (
    OID BIGINT NOT NULL PRIMARY KEY,
    SOID BIGINT,
    Topic VARCHAR(200),
    Path VARCHAR(500),
    CreateTime DATETIME
);
CREATE TABLE IF NOT EXISTS OA_ToDo (
    OID BIGINT NOT NULL PRIMARY KEY,
    SOID BIGINT,
    Operator BIGINT,
    Topic VARCHAR(200),
    BillKey VARCHAR(100),
    BillOID BIGINT,
    CreateTime DATETIME
);

-- 003_pageoffice
-- Electronic seals: a header per seal (enabled or not), a detail row per operator who may use it; Seal is the
-- image's path under the attachment data folder.
CREATE TABLE IF NOT EXISTS OA_Seal_H (
    OID BIGINT NOT NULL PRIMARY KEY,
    SOID BIGINT,
    Name VARCHAR(100),
    Enable INT DEFAULT 1
);
CREATE TABLE IF NOT EXISTS OA_Seal_D (
    OID BIGINT NOT NULL PRIMARY KEY,
    SOID BIGINT,
    Sequence INT,
    OperatorID BIGINT,
    Seal VARCHAR(500)
);
